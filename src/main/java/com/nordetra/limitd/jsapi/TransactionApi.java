package com.nordetra.limitd.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

// SKELETON (issue 3)
@Singleton
public class TransactionApi extends JsApiService {
    @Inject
    TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson() {
        return null;
    }
}
