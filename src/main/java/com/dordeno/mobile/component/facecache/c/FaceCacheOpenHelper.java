/*
 * Opens the QvFaceCache.db database at schema version 1 and defines the faceCache table used by
 * FaceCacheDao. Any version change, upward or downward, drops the table and recreates it empty, so
 * cached rows never survive a schema change.
 */
package com.dordeno.mobile.component.facecache.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnonex.trace.Tracer;

public class FaceCacheOpenHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file in the app's private database directory.
     */
    public static final String DATABASE_NAME = "QvFaceCache.db";

    public FaceCacheOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        long startTime = System.currentTimeMillis();
        Tracer.log(FaceCacheOpenHelper.class, "<init>", "(LContext;)V", startTime);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        long startTime = System.currentTimeMillis();
        // path is UNIQUE so each file appears at most once; _id INTEGER PRIMARY KEY aliases the
        // SQLite rowid that insert returns.
        db.execSQL("CREATE TABLE faceCache (_id INTEGER PRIMARY KEY,timeStamp INTEGER NOT NULL,directory TEXT NOT NULL,path TEXT NOT NULL UNIQUE)");
        Tracer.log(FaceCacheOpenHelper.class, "onCreate", "(LSQLiteDatabase;)V", startTime);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        long startTime = System.currentTimeMillis();
        // Discards all existing rows instead of migrating them; the cache starts again from empty.
        db.execSQL("DROP TABLE IF EXISTS faceCache");
        onCreate(db);
        Tracer.log(FaceCacheOpenHelper.class, "onUpgrade", "(LSQLiteDatabase;II)V", startTime);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        long startTime = System.currentTimeMillis();
        // Without this override SQLiteOpenHelper throws when the stored version is higher than
        // DATABASE_VERSION; routing to onUpgrade rebuilds the table instead.
        onUpgrade(db, oldVersion, newVersion);
        Tracer.log(FaceCacheOpenHelper.class, "onDowngrade", "(LSQLiteDatabase;II)V", startTime);
    }

}
