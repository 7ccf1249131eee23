/*
 * Opens the app's SQLite database through ORMLite and, when the database is first created, builds
 * the folio and subscription tables from their entity annotations.
 */
package com.nordetra.limitd.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.model.Subscription;

import java.sql.SQLException;

/**
 * The app's database: the folio and subscription tables.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    public ApplicationOpenHelper(Context context) {
        // Passes the file name, the default cursor factory (null) and schema version 1. Raising
        // that version is what makes SQLite call onUpgrade.
        super(context, "limitd.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Folio.class);
            TableUtils.createTable(connectionSource, Subscription.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new RuntimeException(e);
        }
    }

    /**
     * There is only version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
