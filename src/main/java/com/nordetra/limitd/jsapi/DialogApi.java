package com.nordetra.limitd.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

// SKELETON (issue 3)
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
        return null;
    }
}
