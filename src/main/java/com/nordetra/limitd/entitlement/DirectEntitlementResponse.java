package com.nordetra.limitd.entitlement;

/**
 * Value object holding direct entitlement response values.
 */
public class DirectEntitlementResponse {
    /**
     * The HTTP response code returned when direct entitlement was attempted, -1 means direct entitlement was not attempted.
     */
    public int httpResponseCode = -1;
    
    /**
     * The token generated as a part of direct entitlement, null means either direct entitlement was not attempted or a token wasn't pulled.
     */
    public String token = null;

    /**
     * The error code returned when direct entitlement was attempted, null usually means either the service gave back no error code or direct entitlement was not attempted/completed.
     */
    public String errorCode = null;
}
