/*
 * Defines schema version 4 for a database that holds one DAO's table, and builds sessions over one
 * shared connection. The constructors wrap the connection and register ProjectMineDao, which puts
 * its configuration into the inherited config map. Every session created afterwards gets that same
 * connection and map. The static create and drop methods are used both by DevOpenHelper on first
 * open and by the migration callbacks in GreenDaoHelper.
 */
package com.braletor.vakie.database;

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

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class ProjectMineDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper; when a file was stored with a lower
     * version, Android calls onUpgrade as it opens it.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        long startTime=System.currentTimeMillis();

        // With only one DAO registered, this creates a single table; the flag is handed on to the
        // DAO as given.
        ProjectMineDao.createTable(db, ifNotExists);

        Tracer.logTiming(ProjectMineDaoMaster.class,"createAllTables","(LDatabase;Z)V",startTime);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        long startTime=System.currentTimeMillis();

        ProjectMineDao.dropTable(db, ifExists);

        Tracer.logTiming(ProjectMineDaoMaster.class,"dropAllTables","(LDatabase;Z)V",startTime);
    }

    public ProjectMineDaoMaster(SQLiteDatabase db) {
        // Wraps the Android connection in greenDAO's Database interface; the delegating call must
        // come first, so timing starts after the other constructor has run.
        this(new StandardDatabase(db));

        long startTime=System.currentTimeMillis();

        Tracer.logTiming(ProjectMineDaoMaster.class,"<init>","(LSQLiteDatabase;)V",startTime);
    }

    public ProjectMineDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);

        long startTime=System.currentTimeMillis();

        // Registration fills daoConfigMap, which every session constructor reads; a session built
        // before this step would find no config for the DAO.
        registerDaoClass(ProjectMineDao.class);

        Tracer.logTiming(ProjectMineDaoMaster.class,"<init>","(LDatabase;)V",startTime);
    }

    /**
     * Library-facing override that returns the same typed session as createSession, seen through
     * the abstract type.
     */
    @Override
    public AbstractDaoSession newSession() {
        long startTime=System.currentTimeMillis();

        ProjectMineDaoSession localProjectMineDaoSession = createSession();

        Tracer.logTiming(ProjectMineDaoMaster.class,"newSession","()LAbstractDaoSession;",startTime);
        return localProjectMineDaoSession;
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        long startTime=System.currentTimeMillis();

        ProjectMineDaoSession localProjectMineDaoSession = createSession(type);

        Tracer.logTiming(ProjectMineDaoMaster.class,"newSession","(LIdentityScopeType;)LAbstractDaoSession;",startTime);
        return localProjectMineDaoSession;
    }

    public ProjectMineDaoSession createSession() {
        long startTime=System.currentTimeMillis();

        // With the Session identity scope, entities loaded through this session are cached and
        // reused by key within it.
        ProjectMineDaoSession localProjectMineDaoSession = new ProjectMineDaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);

        Tracer.logTiming(ProjectMineDaoMaster.class,"newSession","()LDaoSession;",startTime);
        return localProjectMineDaoSession;
    }

    public ProjectMineDaoSession createSession(IdentityScopeType type) {
        long startTime=System.currentTimeMillis();

        ProjectMineDaoSession localProjectMineDaoSession = new ProjectMineDaoSession(this.db, type, this.daoConfigMap);

        Tracer.logTiming(ProjectMineDaoMaster.class,"newSession","(LIdentityScopeType;)LDaoSession;",startTime);
        return localProjectMineDaoSession;
    }

    /**
     * Calls {@link ProjectMineDaoMaster#createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            // Gives the helper the same version the master uses, which decides whether onCreate or
            // onUpgrade runs on open.
            super(context, name, SCHEMA_VERSION);

            long startTime=System.currentTimeMillis();

            Tracer.logTiming(DevOpenHelper.class,"<init>","(LContext;LString;)V",startTime);
        }

        @Override
        public void onCreate(Database db) {
            long startTime=System.currentTimeMillis();

            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the file has no stored version yet, so the table is created without
            // asking for an existence check.
            createAllTables(db, false);

            Tracer.logTiming(DevOpenHelper.class,"onCreate","(LDatabase;)V",startTime);
        }
    }

}
