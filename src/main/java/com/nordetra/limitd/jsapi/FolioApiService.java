/*
 * Base for JavaScript services that send folio data. getFolioJson gives the full set of folio
 * fields, and a handler on each folio's changed signal turns property changes into a partial JSON
 * update passed to sendFolioUpdate. init must be called before addFolioSignals, since it creates
 * the handler that adding and removing share.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.model.PropertyChange;
import com.nordetra.limitd.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that sends folios to JavaScript: the folio JSON, and each folio's changed properties through
 * sendFolioUpdate while the folio's signals are added.
 */
public abstract class FolioApiService extends JsApiService {
    /**
     * One handler instance serves every folio, so removeFolioSignals removes exactly what
     * addFolioSignals added.
     */
    private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

    protected void init() {
        _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                onFolioChanged(changes);
            }
        };
    }

    protected void addFolioSignals(Folio folio) {
        // Null folios and folios without a changed signal are ignored.
        if (folio != null && folio.getChangedSignal() != null) {
            folio.getChangedSignal().add(_folioChangedHandler);
        }
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio != null && folio.getChangedSignal() != null) {
            folio.getChangedSignal().remove(_folioChangedHandler);
        }
    }

    /**
     * The keys are the folio's property names, as its changed signal names them.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        json.put("productId", folio.getProductId());
        json.put("contentUrl", folio.getContentUrl());
        json.put("installedVersion", folio.getInstalledVersion());
        return json;
    }

    protected abstract void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException;

    private void onFolioChanged(List<PropertyChange<Folio>> changes) {
        try {
            JSONObject folioJson = new JSONObject();
            Folio folio = null;
            // Each changed property gets one key, and a later change of the same property
            // overwrites it. The folio ends as the source of the last change.
            for (PropertyChange<Folio> change : changes) {
                folio = change.source;
                folioJson.put(change.getPropertyName(), JSONObject.wrap(change.newValue));
            }
            // An empty change list sends an empty object with a null folio.
            sendFolioUpdate(folioJson, folio);
        } catch (JSONException e) {
            // A JSONException, whether from building the update or from sendFolioUpdate, is logged
            // and not rethrown.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
