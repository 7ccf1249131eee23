/*
 * Serves the transactionService JavaScript API, whose only supported method buys a subscription.
 * The product is purchased through the purchasing service, and the response is passed to the
 * library together with the product id.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.purchasing.PurchasingService;
import com.nordetra.limitd.purchasing.PurchasingServiceFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API for buying: a subscription is bought through the store and the response handed to the library.
 */
@Singleton
public class TransactionApi extends JsApiService {
    private final PurchasingServiceFactory _purchasingServiceFactory;
    private final LibraryModel _libraryModel;

    @Inject
    TransactionApi(PurchasingServiceFactory purchasingServiceFactory, LibraryModel libraryModel) {
        _purchasingServiceFactory = purchasingServiceFactory;
        _libraryModel = libraryModel;
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson() {
        return getPathJson();
    }

    @Override
    protected void call(JsApiAction jsApiAction) {
        try {
            // Both method and productId are read with getString, so a missing key throws
            // JSONException, which is caught and logged below.
            String method = jsApiAction.data.getString("method");

            if (method.equals("buySubscription")) {
                String productId = jsApiAction.data.getString("productId");
                // subscribe receives the purchase response as returned, on the calling thread.
                PurchasingService.PurchaseResponse response = _purchasingServiceFactory.getPurchasingService().purchase(productId);
                _libraryModel.subscribe(productId, response);
            } else {
                // Any other method name is only logged.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException ex) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method or productId not found on call action");
        }
    }
}
