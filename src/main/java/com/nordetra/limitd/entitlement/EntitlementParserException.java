package com.nordetra.limitd.entitlement;

/**
 * Exception thrown when a there's an error parsing entitlement XML data.
 */
public class EntitlementParserException extends Exception {
    /**
     * Fixed because Exception is Serializable.
     */
    private static final long serialVersionUID = 1;

    /**
     * Creates an instance of an exception thrown when a entitlement parser encounters an exception.
     * 
     * @param throwable The exception.
     */
    public EntitlementParserException(Throwable throwable) {
        // The original exception is kept as the cause, and this is the only constructor, so every
        // instance has one.
        super(throwable);
    }
}
