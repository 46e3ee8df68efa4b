/*
 * Holds the one DAO for the ProjectMine entity within a session. The constructor copies the
 * master's config, gives the copy this session's identity scope, builds the DAO over it and
 * registers it under the entity class.
 */
package com.braletor.vakie.database;

import java.util.Map;

import com.braletor.vakie.bean.ProjectMine;
import com.velnonex.trace.Tracer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ProjectMineDaoSession extends AbstractDaoSession {

    private final DaoConfig projectMineDaoConfig;

    private final ProjectMineDao projectMineDao;



    public ProjectMineDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        long startTime=System.currentTimeMillis();

        // Cloned so that the identity scope set next stays with this session and does not leak
        // into the master's map, which other sessions share.
        projectMineDaoConfig = daoConfigMap.get(ProjectMineDao.class).clone();
        projectMineDaoConfig.initIdentityScope(type);

        projectMineDao = new ProjectMineDao(projectMineDaoConfig, this);

        // Maps the entity class to its DAO so that the session's generic entity methods can find
        // it.
        registerDao(ProjectMine.class, projectMineDao);

        Tracer.logTiming(ProjectMineDaoSession.class,"<init>","(LDatabase;LIdentityScopeType;LMap;)V",startTime);
    }

    public ProjectMineDao getProjectMineDao() {
        long startTime=System.currentTimeMillis();

        ProjectMineDao localProjectMineDao = projectMineDao;

        Tracer.logTiming(ProjectMineDaoSession.class,"getProjectMineDao","()LProjectMineDao;",startTime);
        return localProjectMineDao;
    }

}
