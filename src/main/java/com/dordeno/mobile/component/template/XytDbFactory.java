/*
 * Lazily opens the template SQLite database and builds one XytCache DAO over its session. A
 * volatile flag and a lock mean that concurrent initDB calls set it up only once. XytManager calls
 * initDB during its init and then reads the DAO through getXytInfoDao, which stays null until
 * initDB has finished. The inner helper decides what happens to stored rows when the schema
 * version changes: a downgrade wipes them and an upgrade migrates them.
 */
package com.dordeno.mobile.component.template;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dordeno.mobile.component.template.cache.XytCache;
import com.dordeno.mobile.component.template.cache.db.DaoXytCache;
import com.dordeno.mobile.component.template.model.DaoMaster;
import com.dordeno.mobile.component.template.model.DaoSession;
import com.dordeno.mobile.component.template.model.XytInfoDao;
import com.dordeno.mobile.component.template.model.XytZipInfoDao;
import com.braletor.vakie.database.MigrationHelper;
import com.velnonex.trace.Tracer;

import org.greenrobot.greendao.database.Database;

class XytDbFactory {
    /**
     * Volatile, so a thread that reads true also sees the DAO that was written before the flag.
     */
    private volatile boolean initialized;
    private XytCache xytInfoDao;
    //database
    private DaoSession daoSession;
    private DatabaseHelper dbHelper;

    XytDbFactory() {
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(XytDbFactory.class, "<init>", "()V", startTime);
    }

    void initDB(Context context) {
        long startTime = System.currentTimeMillis();
        // Fast path without the lock once setup is done.
        if (initialized) {
            Tracer.logTiming(XytDbFactory.class, "initDB", "(LContext;)V", startTime);
            return;
        }
        synchronized (this) {
            try {
                // The flag is set only once the DAO exists, so a call that sees it can use the DAO.
                if (initialized) {
                    return;
                }
                dbHelper = new DatabaseHelper(context, "qv_xyt.db");
                // Opening the writable database is where onCreate, onUpgrade or onDowngrade run if
                // the stored schema version differs. If this throws, the flag stays false, so a
                // later call tries again.
                Database db = dbHelper.getWritableDb();
                daoSession = (new DaoMaster(db)).newDaoSession();
                initDAOs(daoSession);
                initialized = true;
            } finally {
                Tracer.logTiming(XytDbFactory.class, "initDB", "(LContext;)V", startTime);
            }
        }
    }

    private void initDAOs(DaoSession session) {
        long startTime = System.currentTimeMillis();
        xytInfoDao = new DaoXytCache(session);
        Tracer.logTiming(XytDbFactory.class, "initDAOs", "(LDaoSession;)V", startTime);
    }

    /**
     * Null until initDB succeeds, so callers must check for null.
     */
    XytCache getXytInfoDao() {
        long startTime = System.currentTimeMillis();
        XytCache xytCache = xytInfoDao;
        Tracer.logTiming(XytDbFactory.class, "getXytInfoDao", "()LIXytInfoDao;", startTime);
        return xytCache;
    }

    class DatabaseHelper extends DaoMaster.OpenHelper {
        public DatabaseHelper(Context context, String name) {
            super(context, name);
            long startTime = System.currentTimeMillis();
            Tracer.logTiming(DatabaseHelper.class, "<init>", "(LXytDBFactory;LContext;LString;)V", startTime);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            long startTime = System.currentTimeMillis();
            Log.d(XytManager.TAG, "onDowngrade Database SQLiteDatabase");
            Database database = wrap(db);
            DaoMaster.dropAllTables(database, true);
            onCreate(db);
            Tracer.logTiming(DatabaseHelper.class, "onDowngrade", "(LSQLiteDatabase;II)V", startTime);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            long startTime = System.currentTimeMillis();
            super.onUpgrade(db, oldVersion, newVersion);
            // With ifNotExists true, existing tables are left alone and only missing ones are
            // added before the migration runs.
            DaoMaster.createAllTables(db, true);
            Log.d(XytManager.TAG, "onUpgrade Database SQLiteDatabase");
            // The listener hands table creation and dropping back to DaoMaster, for the
            // XytZipInfoDao and XytInfoDao tables.
            MigrationHelper.migrate(db, new MigrationHelper.MigrationListener() {
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, XytZipInfoDao.class, XytInfoDao.class);
            Tracer.logTiming(DatabaseHelper.class, "onUpgrade", "(LDatabase;II)V", startTime);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            long startTime = System.currentTimeMillis();
            // The greenDAO base class forwards this overload to the Database overload above, so
            // the table creation and migration also run from here.
            super.onUpgrade(db, oldVersion, newVersion);
            Log.d(XytManager.TAG, "onUpgrade SQLiteDatabase SQLiteDatabase");
            Tracer.logTiming(DatabaseHelper.class, "onUpgrade", "(LSQLiteDatabase;II)V", startTime);
        }
    }
}
