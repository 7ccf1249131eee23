package com.nordetra.limitd.analytics;

// SKELETON (issue 3)
public enum PurchaseType {
    UNKNOWN;

    public static PurchaseType fromString(String value) {
        return UNKNOWN;
    }
}
