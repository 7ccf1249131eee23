package com.nordetra.limitd.analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

// SKELETON (issue 3)
@Singleton
public class TrackerService {
    @Inject
    public TrackerService() {
    }

    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId, String folioId,
            String folioManifestId, String price, String a, String b, String screenId, String stackId, String stackTitle,
            String cv1, String cv2, String cv3, String cv4, String cv5, String cv6, String cv7, String cv8, String cv9, String cv10) {
    }

    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle,
            String cv1, String cv2, String cv3, String cv4, String cv5, String cv6, String cv7, String cv8, String cv9, String cv10) {
    }
}
