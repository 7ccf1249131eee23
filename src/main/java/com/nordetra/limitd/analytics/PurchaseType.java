package com.nordetra.limitd.analytics;

/**
 * How a folio is bought, as the page names it in an event's "entitlementCategory".
 */
public enum PurchaseType {
    SINGLE, SUBSCRIPTION, UNKNOWN;

    /**
     * Matches the name case-insensitively; anything else, null included, is UNKNOWN.
     */
    public static PurchaseType fromString(String value) {
        // The string "unknown" also yields UNKNOWN, through this loop rather than the fallback.
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
