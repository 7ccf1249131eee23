package com.nordetra.limitd.model;

import com.nordetra.limitd.persistence.ApplicationOpenHelper;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

// SKELETON (issue 5): an ORMLite table through ApplicationOpenHelper
public class Folio {
    @Inject static SignalFactory _signalFactory;
    @Inject static ApplicationOpenHelper _openHelper;

    private String id;
    private String title;
    private String productId;
    private String contentUrl;
    private int installedVersion = -1;
    private boolean shouldPersist;

    public static Iterable<Folio> getDao() throws SQLException {
        return new ArrayList<Folio>();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The absolute URL of the folio's manifest.
     */
    public String getContentUrl() {
        return contentUrl;
    }

    public int getInstalledVersion() {
        return installedVersion;
    }

    public boolean shouldPersist() {
        return shouldPersist;
    }

    public boolean validateKey(ModificationKey key) {
        return false;
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return null;
    }

    public void persist() throws SQLException {
    }

    public void unpersist() throws SQLException {
    }
}
