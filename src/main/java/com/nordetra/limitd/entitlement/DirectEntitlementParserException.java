package com.nordetra.limitd.entitlement;

/**
 * Exception thrown when a there's an error parsing direct entitlement XML data.
 */
public class DirectEntitlementParserException extends Exception {
    /**
     * Fixed because Exception is Serializable.
     */
    private static final long serialVersionUID = 1;

    /**
     * Creates an instance of an exception thrown when a entitlement parser encounters an exception.
     * 
     * @param throwable The exception.
     */
    public DirectEntitlementParserException(Throwable throwable) {
        // The original exception is kept as the cause, and this is the only constructor, so every
        // instance carries one.
        super(throwable);
    }
}
