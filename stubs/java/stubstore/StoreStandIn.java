package stubstore;

import com.nordetra.limitd.purchasing.PurchasingService;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the app store. Every purchase is answered unpaid (FAILED) unless a test's own call to
 * answerPaid says that product is paid.
 */
public class StoreStandIn implements PurchasingService {
    private final Set<String> _paidProductIds = new HashSet<String>();

    /**
     * Only tests call this.
     */
    public synchronized void answerPaid(String productId) {
        _paidProductIds.add(productId);
    }

    @Override
    public synchronized PurchaseResponse purchase(String productId) {
        PurchaseResponse.Status status = _paidProductIds.contains(productId)
                ? PurchaseResponse.Status.SUCCESSFUL : PurchaseResponse.Status.FAILED;
        return new PurchaseResponse(productId, status);
    }
}
