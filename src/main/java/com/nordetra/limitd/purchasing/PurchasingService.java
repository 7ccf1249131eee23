/*
 * Declares a purchase call that returns the product id with a SUCCESSFUL or FAILED status, both of
 * which Subscribe checks before it adds a subscription.
 */
package com.nordetra.limitd.purchasing;

/**
 * A store that sells products by id.
 */
public interface PurchasingService {
    PurchaseResponse purchase(String productId);

    public static class PurchaseResponse {
        public enum Status { SUCCESSFUL, FAILED }

        public final String productId;
        public final Status status;

        public PurchaseResponse(String productId, Status status) {
            this.productId = productId;
            this.status = status;
        }
    }
}
