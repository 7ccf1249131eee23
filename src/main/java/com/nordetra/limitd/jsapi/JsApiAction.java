package com.nordetra.limitd.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

// SKELETON (issue 3)
public class JsApiAction {
    public String destination;
    public String action;
    public JSONObject data;

    public JsApiAction(JSONObject json) throws JSONException {
    }

    public String getDestination() {
        return destination;
    }
}
