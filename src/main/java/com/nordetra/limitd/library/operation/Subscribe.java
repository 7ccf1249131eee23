/*
 * An operation owned by the library model that turns a purchase response into a stored
 * subscription. After the check, it adds the subscription to the model under this operation's key,
 * then writes it to the database.
 */
package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.model.Subscription;
import com.nordetra.limitd.purchasing.PurchasingService;

import java.util.Collections;

/**
 * Adds and persists an open-ended subscription to the product when the purchase response is a completed
 * purchase of it; any other response adds none.
 */
public class Subscribe extends Operation<Void> {
    private final LibraryModel _libraryModel;
    private final String _productId;
    private final PurchasingService.PurchaseResponse _purchaseResponse;

    public Subscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse purchaseResponse) {
        super(libraryModel, true);
        _libraryModel = libraryModel;
        _productId = productId;
        _purchaseResponse = purchaseResponse;
    }

    @Override
    protected Void doWork() throws Exception {
        // A null response, a FAILED status, or a response for another product adds nothing.
        // _productId must be non-null, since equals is called on it.
        if (_purchaseResponse != null && _purchaseResponse.status == PurchasingService.PurchaseResponse.Status.SUCCESSFUL
                && _productId.equals(_purchaseResponse.productId)) {
            Subscription subscription = new Subscription(_productId, null);
            // This runs before persist, so if persist throws SQLException the model already holds
            // the subscription and the exception leaves doWork.
            _libraryModel.addSubscriptions(getKey(), Collections.singletonList(subscription));
            subscription.persist();
        }
        return null;
    }
}
