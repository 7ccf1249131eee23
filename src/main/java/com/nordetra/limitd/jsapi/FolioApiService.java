package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.model.Folio;

import org.json.JSONException;
import org.json.JSONObject;

// SKELETON (issue 3)
public abstract class FolioApiService extends JsApiService {
    protected void init() {
    }

    protected void addFolioSignals(Folio folio) {
    }

    protected void removeFolioSignals(Folio folio) {
    }

    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        return new JSONObject();
    }

    protected abstract void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException;
}
