package com.nordetra.limitd.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * JS API for dialogs: only its name and init.
 */
@Singleton
public class DialogApi extends JsApiService {
    @Inject
    DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }

    @Override
    protected JSONObject getInitJson() {
        // The init data is only what getPathJson returns; nothing specific to dialogs is added.
        return getPathJson();
    }
}
