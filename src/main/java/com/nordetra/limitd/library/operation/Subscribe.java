package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.purchasing.PurchasingService;

// SKELETON (issue 5)
public class Subscribe extends Operation<Void> {
    public Subscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse purchaseResponse) {
        super(libraryModel, true);
    }

    @Override
    protected Void doWork() throws Exception {
        return null;
    }
}
