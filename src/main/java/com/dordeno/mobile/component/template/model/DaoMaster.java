/*
 * Sets up greenDAO access to a schema of two tables, the ones behind XytInfoDao and XytZipInfoDao,
 * at schema version 3. A DaoMaster wraps an open Database and registers both DAO classes, which
 * fills the inherited daoConfigMap that every DaoSession it creates copies from. On the opening
 * side, OpenHelper creates both tables when a database is new, and DevOpenHelper also drops and
 * recreates them when the stored version is older. newDevSession chains the two, opening a
 * writable database through DevOpenHelper and returning a session over it. Every method records
 * its elapsed time with Tracer.logTiming from a start stamp taken on entry.
 */
package com.dordeno.mobile.component.template.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velnonex.trace.Tracer;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 3): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the open helper and the master receive this value; raising it makes Android run
     * onUpgrade on an existing database, which under DevOpenHelper drops every table and its rows.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        long start = System.currentTimeMillis();
        // The flag is handed to each DAO unchanged, and the tables are created in registration
        // order.
        com.dordeno.mobile.component.template.model.XytInfoDao.createTable(db, ifNotExists);
        com.dordeno.mobile.component.template.model.XytZipInfoDao.createTable(db, ifNotExists);
        Tracer.logTiming(DaoMaster.class, "createAllTables", "(LDatabase;Z)V", start);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        long start = System.currentTimeMillis();
        com.dordeno.mobile.component.template.model.XytInfoDao.dropTable(db, ifExists);
        com.dordeno.mobile.component.template.model.XytZipInfoDao.dropTable(db, ifExists);
        Tracer.logTiming(DaoMaster.class, "dropAllTables", "(LDatabase;Z)V", start);
    }

    public static DaoSession newDevSession(Context context, String name) {
        long start = System.currentTimeMillis();
        // A new helper is built on each call and not kept; getWritableDb opens or creates the file
        // given by name and, through Android's open helper, first runs onCreate or onUpgrade when
        // the stored version differs from SCHEMA_VERSION.
        DatabaseOpenHelper helper = new DaoMaster.DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        DaoSession re = new DaoMaster(db).newDaoSession();
        Tracer.logTiming(DaoMaster.class, "newDevSession", "(LContext;LString;)LDaoSession;", start);
        return re;
    }

    @Override
    public AbstractDaoSession newSession() {
        long start = System.currentTimeMillis();
        DaoSession re = newDaoSession();
        Tracer.logTiming(DaoMaster.class, "newSession", "()LAbstractDaoSession;", start);
        return re;
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        long start = System.currentTimeMillis();
        DaoSession re = newDaoSession(type);
        Tracer.logTiming(DaoMaster.class, "newSession", "(LIdentityScopeType;)LAbstractDaoSession;", start);
        return re;
    }

    public DaoMaster(SQLiteDatabase db) {
        // The start stamp comes after this(...) because the delegating call must be the first
        // statement, so the logged span leaves out the wrapping and the DAO registration.
        this(new StandardDatabase(db));
        long start = System.currentTimeMillis();
        Tracer.logTiming(DaoMaster.class, "<init>", "(LSQLiteDatabase;)V", start);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        long start = System.currentTimeMillis();
        // Registration fills daoConfigMap keyed by DAO class, and DaoSession looks up exactly
        // these two keys, so a DAO added or removed here must be matched there or its lookup
        // returns null and the clone fails.
        registerDaoClass(com.dordeno.mobile.component.template.model.XytInfoDao.class);
        registerDaoClass(com.dordeno.mobile.component.template.model.XytZipInfoDao.class);
        Tracer.logTiming(DaoMaster.class, "<init>", "(LDatabase;)V", start);
    }

    public DaoSession newDaoSession() {
        long start = System.currentTimeMillis();
        DaoSession re = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        Tracer.logTiming(DaoMaster.class, "newSession", "()LDaoSession;", start);
        return re;
    }

    public DaoSession newDaoSession(IdentityScopeType type) {
        long start = System.currentTimeMillis();
        DaoSession re = new DaoSession(db, type, daoConfigMap);
        Tracer.logTiming(DaoMaster.class, "newSession", "(LIdentityScopeType;)LDaoSession;", start);
        return re;
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
            long start = System.currentTimeMillis();
            Tracer.logTiming(DaoMaster.OpenHelper.class, "<init>", "(LContext;LString;)V", start);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
            long start = System.currentTimeMillis();
            Tracer.logTiming(DaoMaster.OpenHelper.class, "<init>", "(LContext;LString;LSQLiteDatabase$CursorFactory;)V", start);
        }

        @Override
        public void onCreate(Database db) {
            long start = System.currentTimeMillis();
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Android calls this when the stored version is 0, and onUpgrade calls it right after
            // dropping, so in both cases no table exists and the if-not-exists guard is off.
            createAllTables(db, false);
            Tracer.logTiming(DaoMaster.OpenHelper.class, "onCreate", "(LDatabase;)V", start);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
            long start = System.currentTimeMillis();
            Tracer.logTiming(DaoMaster.DevOpenHelper.class, "<init>", "(LContext;LString;)V", start);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            long start = System.currentTimeMillis();
            Tracer.logTiming(DaoMaster.DevOpenHelper.class, "<init>", "(LContext;LString;LSQLiteDatabase$CursorFactory;)V", start);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            long start = System.currentTimeMillis();
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The old and new version numbers are only logged, so any upgrade, for example from 2
            // to 3, loses every row of both tables instead of migrating them.
            dropAllTables(db, true);
            onCreate(db);
            Tracer.logTiming(DaoMaster.DevOpenHelper.class, "onUpgrade", "(LDatabase;II)V", start);
        }
    }
}
