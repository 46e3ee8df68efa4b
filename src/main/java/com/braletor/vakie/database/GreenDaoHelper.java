/*
 * Opens the app's SQLite file "app.db" once per process and keeps one greenDAO session for it. The
 * first call to get builds the helper: an open helper creates or upgrades the file, a master wraps
 * that connection and registers the DAO, and the session made from the master is stored in a
 * field. When the schema version goes up, the nested open helper hands the DAO class list to
 * MigrationHelper, along with callbacks that create and drop tables through the master. Each
 * method takes a start time and passes it to Tracer.logTiming when it finishes.
 */
package com.braletor.vakie.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velnonex.trace.Tracer;

import org.greenrobot.greendao.database.Database;

public class GreenDaoHelper {

    private static GreenDaoHelper instance;
    /**
     * Entity DAO classes handed to MigrationHelper.migrate on upgrade; it holds only
     * ProjectMineDao, so a DAO left out of this array is not passed to the migration.
     */
    private static final Class[] daoClasses;

    private ProjectMineDaoSession session;

    static {
        long startTime=System.currentTimeMillis();

        daoClasses = new Class[]{
                //这里多个实体用英文逗号隔开
                ProjectMineDao.class
        };

        Tracer.logTiming(GreenDaoHelper.class,"<clinit>","()V",startTime);
    }

    /**
     * Returns the single session built in the constructor, so every caller shares it and its
     * entity cache.
     */
    public ProjectMineDaoSession getSession() {
        long startTime=System.currentTimeMillis();

        ProjectMineDaoSession localProjectMineDaoSession = session;

        Tracer.logTiming(GreenDaoHelper.class,"getSession","()LDaoSession;",startTime);
        return localProjectMineDaoSession;
    }

    private GreenDaoHelper(Context context) {
        long startTime=System.currentTimeMillis();

        // Asking for the writable database is what runs onCreate on a new file, or onUpgrade when
        // the stored version is below SCHEMA_VERSION, so the tables are ready before the master is
        // built.
        InnerSQLiteOpenHelper InnerSQLiteOpenHelper =
                new InnerSQLiteOpenHelper(context, "app.db");
        //数据库完整地址，不存在就系统自动创建
        SQLiteDatabase db = InnerSQLiteOpenHelper.getWritableDatabase();

        // 注意：该数据库连接属于 ProjectMineDaoMaster，所以多个 Session 指的是相同的数据库连接。
        ProjectMineDaoMaster daoMaster = new ProjectMineDaoMaster(db);
        session = daoMaster.createSession();

        Tracer.logTiming(GreenDaoHelper.class,"<init>","(LContext;)V",startTime);
    }

    public static GreenDaoHelper get(Context context){
        long startTime=System.currentTimeMillis();
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (GreenDaoHelper.class) {
                try {
                    if (instance == null) {
                        instance = new GreenDaoHelper(context);
                    }
                } catch (Throwable e) {
                    Tracer.logTiming(GreenDaoHelper.class,"get","(LContext;)LGreenDaoHelper;",startTime);
                    throw e;
                }
            }
        }
        Tracer.logTiming(GreenDaoHelper.class,"get","(LContext;)LGreenDaoHelper;",startTime);
        return instance;
    }

    private static class InnerSQLiteOpenHelper extends ProjectMineDaoMaster.DevOpenHelper{
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            long startTime=System.currentTimeMillis();

            MigrationHelper.debug=true;
            //数据库升级函数，在MigrationHelper类里面实现
            MigrationHelper.migrate(db, new MigrationHelper.MigrationListener(){
                {
                    long startTime=System.currentTimeMillis();

                    Tracer.logTiming(getClass(),"<init>","(LGreenDaoHelper$InnerSQLiteOpenHelper;)V",startTime);
                }

                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    long startTime=System.currentTimeMillis();

                    ProjectMineDaoMaster.createAllTables(db, ifNotExists);

                    Tracer.logTiming(getClass(),"onCreateAllTables","(LDatabase;Z)V",startTime);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    long startTime=System.currentTimeMillis();

                    ProjectMineDaoMaster.dropAllTables(db, ifExists);

                    Tracer.logTiming(getClass(),"onDropAllTables","(LDatabase;Z)V",startTime);
                }
            }, daoClasses);

            Tracer.logTiming(InnerSQLiteOpenHelper.class,"onUpgrade","(LDatabase;II)V",startTime);
        }

        InnerSQLiteOpenHelper(Context paramContext, String paramString)
        {
            super(paramContext, paramString);

            // The super call must come first, so the start time is taken after the parent
            // constructor has run, and its cost is not included.
            long startTime=System.currentTimeMillis();

            Tracer.logTiming(InnerSQLiteOpenHelper.class,"<init>","(LContext;LString;)V",startTime);
        }
    }

}
