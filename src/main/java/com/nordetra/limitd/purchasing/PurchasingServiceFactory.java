package com.nordetra.limitd.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

import stubstore.StoreStandIn;

/**
 * Gives the store; the app store itself is not here, so it is the one stand-in from stubs/.
 */
@Singleton
public class PurchasingServiceFactory {
    /**
     * Created once per factory. Because the factory is a singleton, every caller gets the same
     * service.
     */
    private final PurchasingService _purchasingService = new StoreStandIn();

    @Inject
    public PurchasingServiceFactory() {
    }

    public PurchasingService getPurchasingService() {
        return _purchasingService;
    }
}
