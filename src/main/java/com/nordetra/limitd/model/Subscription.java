/*
 * Maps subscriptions to database rows through ORMLite, with productId as the primary key and an
 * optional end date. The static SignalFactory and open helper must be injected before any instance
 * is built or getDao is called, because the changed-signal field initializer and getDao use them.
 * SubscriptionHashKey lets subscriptions be keyed by product id in hash maps.
 */
package com.nordetra.limitd.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nordetra.limitd.persistence.ApplicationOpenHelper;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * A subscription to a product, stored in the "subscription" table; one per product. No end date means it is
 * open-ended.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription {
    @Inject static SignalFactory _signalFactory;
    @Inject static ApplicationOpenHelper _openHelper;

    /**
     * The map key of a subscription: its product id.
     */
    public static class SubscriptionHashKey {
        private final String _productId;

        public SubscriptionHashKey(String productId) {
            _productId = productId;
        }

        @Override
        public boolean equals(Object other) {
            // Both product ids must be non-null, because equals and hashCode call methods on them.
            // Two keys are equal only when their id strings are equal.
            return other instanceof SubscriptionHashKey && _productId.equals(((SubscriptionHashKey) other)._productId);
        }

        @Override
        public int hashCode() {
            return _productId.hashCode();
        }
    }

    @DatabaseField(id = true)
    private String productId;
    @DatabaseField
    private Date endDate;

    private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = _signalFactory.createSignal();

    /**
     * Used by ORMLite when it loads a subscription.
     */
    public Subscription() {
    }

    public Subscription(String productId, Date endDate) {
        this.productId = productId;
        this.endDate = endDate;
    }

    public static Dao<Subscription, String> getDao() throws SQLException {
        return _openHelper.getDao(Subscription.class);
    }

    public SubscriptionHashKey getHashKey() {
        return new SubscriptionHashKey(productId);
    }

    public Date getEndDate() {
        return endDate;
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
        return _changedSignal;
    }

    public void persist() throws SQLException {
        // Inserts a new row, or updates the row with the same product id, so persisting twice
        // still leaves a single row.
        getDao().createOrUpdate(this);
    }
}
