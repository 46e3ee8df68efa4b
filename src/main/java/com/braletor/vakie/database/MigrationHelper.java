/*
 * Tables absent from the old database get no backup and come back empty. Dropped columns lose
 * their data, and new ones take their defaults. The temporary copies exist only on this
 * connection, so the restore must run on the same Database.
 */
package com.braletor.vakie.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each DAO's table is copied to a temporary table, all tables
 * are dropped and created again through the listener, then the columns both versions share are
 * copied back.
 */
public final class MigrationHelper {
    public static boolean debug = false;

    public interface MigrationListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // Added before the existence check, so that tables stays index-aligned with daoClasses
            // in the restore loop.
            tables.add(table);
            if (!exists(db, "sqlite_master", table)) continue;
            // Clears any copy an earlier run left on this connection. CREATE ... AS SELECT keeps
            // rows and columns but not keys or constraints.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            log("saved " + table);
        }
        listener.onDropAllTables(db, true);
        // Everything was just dropped, so the tables are created without IF NOT EXISTS.
        listener.onCreateAllTables(db, false);
        for (int i = 0; i < daoClasses.length; i++) {
            String table = tables.get(i);
            String temp = table + "_TEMP";
            // Temporary tables are listed in sqlite_temp_master, not in sqlite_master.
            if (!exists(db, "sqlite_temp_master", temp)) continue;
            List<String> oldColumns = columns(db, temp);
            List<String> shared = new ArrayList<>();
            // Example: old columns A and B with new properties A and C give shared = A, and C is
            // filled with its default.
            for (Property p : new DaoConfig(db, daoClasses[i]).properties) {
                if (oldColumns.contains(p.columnName)) shared.add("\"" + p.columnName + "\"");
            }
            if (!shared.isEmpty()) {
                String cols = TextUtils.join(",", shared);
                // REPLACE settles primary-key or unique-key clashes by keeping the later row
                // instead of aborting the copy.
                db.execSQL("REPLACE INTO \"" + table + "\" (" + cols + ") SELECT " + cols + " FROM \"" + temp + "\"");
            }
            // Dropped even when nothing was shared, so no copy outlives the migration.
            db.execSQL("DROP TABLE \"" + temp + "\"");
            log("restored " + table + " " + shared);
        }
    }

    private static boolean exists(Database db, String master, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = 'table' AND name = ?", new String[]{table})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> result = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) result.add(c.getString(c.getColumnIndex("name")));
        }
        return result;
    }

    private static void log(String msg) {
        if (debug) Log.d("MigrationHelper", msg);
    }
}
