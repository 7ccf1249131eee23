package com.nordetra.limitd.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

// SKELETON (issue 5)
@Singleton
public class PurchasingServiceFactory {
    @Inject
    public PurchasingServiceFactory() {
    }

    public PurchasingService getPurchasingService() {
        return null;
    }
}
