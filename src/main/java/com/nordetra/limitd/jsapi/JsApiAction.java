package com.nordetra.limitd.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent by the page: the service it is for (destination), what to do (action) and its data.
 */
public class JsApiAction {
    public final String destination;
    public final String action;
    public final JSONObject data;

    /**
     * All three keys are required. A missing key, or data that is not an object, throws
     * JSONException.
     */
    public JsApiAction(JSONObject json) throws JSONException {
        destination = json.getString("destination");
        action = json.getString("action");
        data = json.getJSONObject("data");
    }

    public String getDestination() {
        return destination;
    }
}
