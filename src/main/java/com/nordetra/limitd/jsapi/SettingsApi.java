package com.nordetra.limitd.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * JS API for settings: only its name and init.
 */
@Singleton
public class SettingsApi extends JsApiService {
    @Inject
    SettingsApi() {
    }

    @Override
    public String getName() {
        return "settingsService";
    }

    @Override
    protected JSONObject getInitJson() {
        // The init data is only what getPathJson returns; nothing specific to settings is added.
        return getPathJson();
    }
}
