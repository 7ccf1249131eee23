package com.nordetra.limitd.model;

import com.nordetra.limitd.persistence.ApplicationOpenHelper;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

// SKELETON (issue 5): an ORMLite table through ApplicationOpenHelper
public class Subscription {
    @Inject static SignalFactory _signalFactory;
    @Inject static ApplicationOpenHelper _openHelper;

    public static class SubscriptionHashKey {
    }

    public static Iterable<Subscription> getDao() throws SQLException {
        return new ArrayList<Subscription>();
    }

    public SubscriptionHashKey getHashKey() {
        return null;
    }

    public Date getEndDate() {
        return null;
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
        return null;
    }

    public void persist() throws SQLException {
    }
}
