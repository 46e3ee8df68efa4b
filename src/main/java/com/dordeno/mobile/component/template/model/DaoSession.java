/*
 * Gives one unit of work over the database: each session clones the DAO configs that DaoMaster
 * registered, gives each clone its own identity scope of the requested type, and builds one DAO
 * per table on top of it. Both DAOs are registered by entity class so the inherited generic
 * session methods can find them, and clear empties both caches together.
 */
package com.dordeno.mobile.component.template.model;

import com.velnonex.trace.Tracer;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig xytInfoDaoConfig;
    private final DaoConfig xytZipInfoDaoConfig;

    private final XytInfoDao xytInfoDao;
    private final XytZipInfoDao xytZipInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        long start = System.currentTimeMillis();

        // Cloning keeps this session's identity scope apart from the master's map and from other
        // sessions; an unregistered DAO class gives null here and the clone call throws.
        xytInfoDaoConfig = daoConfigMap.get(XytInfoDao.class).clone();
        xytInfoDaoConfig.initIdentityScope(type);

        xytZipInfoDaoConfig = daoConfigMap.get(XytZipInfoDao.class).clone();
        xytZipInfoDaoConfig.initIdentityScope(type);

        xytInfoDao = new XytInfoDao(xytInfoDaoConfig, this);
        xytZipInfoDao = new XytZipInfoDao(xytZipInfoDaoConfig, this);

        registerDao(XytInfo.class, xytInfoDao);
        registerDao(XytZipInfo.class, xytZipInfoDao);
        Tracer.logTiming(DaoSession.class, "<init>", "(LDatabase;LIdentityScopeType;LMap;)V", start);
    }
    
    /**
     * Only cached entity instances are dropped; rows in the database are untouched.
     */
    public void clear() {
        long start = System.currentTimeMillis();
        xytInfoDaoConfig.clearIdentityScope();
        xytZipInfoDaoConfig.clearIdentityScope();
        Tracer.logTiming(DaoSession.class, "clear", "()V", start);
    }

    public XytInfoDao getXytInfoDao() {
        long start = System.currentTimeMillis();
        XytInfoDao re = xytInfoDao;
        Tracer.logTiming(DaoSession.class, "getXytInfoDao", "()LXytInfoDao;", start);
        return re;
    }

    public XytZipInfoDao getXytZipInfoDao() {
        long start = System.currentTimeMillis();
        XytZipInfoDao re = xytZipInfoDao;
        Tracer.logTiming(DaoSession.class, "getXytZipInfoDao", "()LXytZipInfoDao;", start);
        return re;
    }

}
