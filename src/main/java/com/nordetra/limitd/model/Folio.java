package com.nordetra.limitd.model;

import com.google.common.base.Objects;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nordetra.limitd.persistence.ApplicationOpenHelper;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A folio of the library, stored in the "folio" table.
 */
@DatabaseTable(tableName = "folio")
public class Folio {
    /**
     * Both must be injected before any folio is created. The field initializer below calls
     * _signalFactory, and ORMLite's no-argument constructor runs it too.
     */
    @Inject static SignalFactory _signalFactory;
    @Inject static ApplicationOpenHelper _openHelper;

    /**
     * The id is the primary key. persist replaces any stored row with the same id, and unpersist
     * deletes by it.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String productId;
    @DatabaseField
    private String contentUrl;
    /**
     * Starts at -1 for a folio built in code; a loaded row overwrites it.
     */
    @DatabaseField
    private int installedVersion = -1;
    @DatabaseField
    private boolean shouldPersist;

    /**
     * Not a database field, so ORMLite neither stores nor loads it. Each folio, loaded or built,
     * gets its own signal.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal = _signalFactory.createSignal();

    /**
     * Used by ORMLite when it loads a folio.
     */
    public Folio() {
    }

    public Folio(String id, String title, String productId, String contentUrl, boolean shouldPersist) {
        this.id = id;
        this.title = title;
        this.productId = productId;
        this.contentUrl = contentUrl;
        this.shouldPersist = shouldPersist;
    }

    /**
     * Needs _openHelper injected; otherwise this throws before reaching the database.
     */
    public static Dao<Folio, String> getDao() throws SQLException {
        return _openHelper.getDao(Folio.class);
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

    /**
     * Sets the listed properties; the ones that changed are dispatched together in one changed signal.
     */
    public void update(String title, String productId, String contentUrl) {
        // Each change is recorded before its field is assigned, so oldValue holds the previous
        // value. Objects.equal treats two nulls as equal. Example: changing only the title
        // dispatches a list of one change named "title".
        List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();
        if (!Objects.equal(this.title, title)) {
            changes.add(new PropertyChange<Folio>(this, "title", this.title, title));
            this.title = title;
        }
        if (!Objects.equal(this.productId, productId)) {
            changes.add(new PropertyChange<Folio>(this, "productId", this.productId, productId));
            this.productId = productId;
        }
        if (!Objects.equal(this.contentUrl, contentUrl)) {
            changes.add(new PropertyChange<Folio>(this, "contentUrl", this.contentUrl, contentUrl));
            this.contentUrl = contentUrl;
        }
        // When nothing differs, no signal fires at all.
        if (!changes.isEmpty()) {
            _changedSignal.dispatch(changes);
        }
    }

    public int getInstalledVersion() {
        return installedVersion;
    }

    public boolean shouldPersist() {
        return shouldPersist;
    }

    /**
     * No operation of a folio's own runs in this app, so a folio holds no key and accepts none: only the
     * library's key may remove folios.
     */
    public boolean validateKey(ModificationKey key) {
        return false;
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return _changedSignal;
    }

    public void persist() throws SQLException {
        getDao().createOrUpdate(this);
    }

    public void unpersist() throws SQLException {
        getDao().delete(this);
    }
}
