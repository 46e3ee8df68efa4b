/*
 * Opens a single process-wide SQLite database that holds the task and file tables. setAppContext
 * must run before getInstance, which otherwise returns null. New installs create both tables.
 * Version-1 databases gain only the file table on upgrade.
 */
package com.dordeno.mobile.component.oss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDbHelper extends SQLiteOpenHelper {

    private static UploadDbHelper instance = null;
    /**
     * applicationContext
     **/
    public static Context appContext;// remember not to use context, but applicationContext

    /**
     * Keeps only the first non-null context. A null argument leaves the field unset, so a later
     * call can still set it.
     */
    public static void setAppContext(Context context) {
        if (appContext == null) {
            synchronized (UploadDbHelper.class) {
                if (appContext == null) {
                    if (context != null) {
                        appContext = context.getApplicationContext();
                    }
                }
            }
        }
    }

    private UploadDbHelper(Context context) {
        // Raising the version number makes onUpgrade run on existing databases.
        super(context, "qv_oss_upload.db", null, 2);
    }

    public static UploadDbHelper getInstance() {
        if (instance == null) {
            synchronized (UploadDbHelper.class) {
                if (instance == null) {
                    if (appContext != null) {
                        instance = new UploadDbHelper(appContext);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TaskTable.createTableSql());
        db.execSQL(FileTable.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 added the file table
        if (oldVersion < 2) {
            // The task table already exists at version 1, so only the file table is created.
            db.execSQL(FileTable.createTableSql());
        }
    }


}
