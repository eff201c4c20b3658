/*
 * Opens the map cache's schema under a separate file name, so indoor data is stored apart from
 * regular map data.
 */
package com.sysazo.components.map3.options.access.loader.online.indoor.database;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.online.map.database.NTMapDatabase;

/**
 * SQLite cache of indoor maps: the map cache's tables (metadata JSON, per-mesh binary data) in a
 * database file of its own.
 */
public class NTMapIndoorDatabase extends NTMapDatabase {

    private static final String DATABASE_NAME = "map_indoor.db";

    public NTMapIndoorDatabase(Context context) {
        // Only the file name differs from the parent; the tables and queries all come from
        // NTMapDatabase.
        super(context, DATABASE_NAME);
    }
}
