package stubstore;

import com.nordetra.limitd.purchasing.PurchasingService;

// SKELETON (issue 5): stand-in for the app store; answers unpaid unless a test's own call says otherwise
public class StoreStandIn implements PurchasingService {
    /**
     * Only tests call this.
     */
    public void answerPaid(String productId) {
    }

    @Override
    public PurchaseResponse purchase(String productId) {
        return new PurchaseResponse(productId, PurchaseResponse.Status.FAILED);
    }
}
