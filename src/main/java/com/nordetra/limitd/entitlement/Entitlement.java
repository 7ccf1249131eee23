package com.nordetra.limitd.entitlement;

import com.google.common.base.Objects;

/**
 * Value object representing an entitlement to a product.
 */
public class Entitlement {
    /** Id identifying the product. */
    public String productId = null;
    
    /** Entitlement type. */
    public String type = null;
    
    /** Identifier of the subscriber. */
    public String subscriberId = null;
    
    /** Subscriber type. */
    public String subscriberType = null;

    /**
     * Returns a string representation of an entitlement.
     * 
     * @return A string representation of the entitlement.
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("productId", productId)
                .add("type", type)
                .add("subscriberId", subscriberId)
                .add("subscriberType", subscriberType)
                .toString();
    }
    
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal entitlements hash alike. The fields are
        // public and mutable, so changing one after use as a map key or set element loses the
        // entry.
        return Objects.hashCode(productId, type, subscriberId, subscriberType);
    }
    
    @Override
    public boolean equals(Object that) {
        boolean toReturn = false;
        
        // instanceof is false for null, so equals(null) returns false; subclasses can compare
        // equal.
        if (that instanceof Entitlement) {
            Entitlement thatEntitlement = (Entitlement)that;
            
            // Objects.equal treats two nulls as equal, so entitlements with the same fields unset
            // match.
            toReturn = 
                Objects.equal(productId, thatEntitlement.productId) &&
                Objects.equal(type, thatEntitlement.type) &&
                Objects.equal(subscriberId, thatEntitlement.subscriberId) &&
                Objects.equal(subscriberType, thatEntitlement.subscriberType);
        }
        
        return toReturn;
    }
}
