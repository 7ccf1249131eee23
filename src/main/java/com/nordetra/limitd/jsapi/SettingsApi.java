package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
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
        JSONObject update = null;
        try {
            update = new JSONObject();
            update.put("path", getName());
        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
            update = null;
        }
        return update;
    }
}
