package com.nordetra.limitd.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

// SKELETON (issue 3)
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
        return null;
    }
}
