/*
 * Keeps an in-memory copy of the stored XytInfo rows in two concurrent maps, one keyed by file
 * path and one by ttid, with the DAO as the backing store. The constructor loads every row once
 * and keeps it only if it is usable. It drops rows whose file is gone and rows that repeat an
 * earlier row's path, deleting both kinds from the database. insert and delete then change both
 * maps and the database together, while getByTtid and getAll read only ttidCache. With a null
 * session the constructor returns early, leaving dao null and both maps empty.
 */
package com.dordeno.mobile.component.template.cache.db;

import com.dordeno.mobile.component.template.XytManager;
import com.dordeno.mobile.component.template.cache.XytCache;
import com.dordeno.mobile.component.template.model.DaoSession;
import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytInfo;
import com.dordeno.mobile.component.template.model.XytInfoDao;
import com.velnonex.trace.Tracer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DaoXytCache implements XytCache {
    private XytInfoDao dao;
    /**
     * key:xyt本地文件路径
     */
    private ConcurrentHashMap<String, XytInfo> pathCache;
    /**
     * key:xyt信息中自带的ttid名字到xyt的缓存
     */
    private ConcurrentHashMap<Long, XytInfo> ttidCache;

    public DaoXytCache(DaoSession daoSession) {
        long traceBegin = System.currentTimeMillis();
        pathCache = new ConcurrentHashMap<>();
        ttidCache = new ConcurrentHashMap<>();
        final long begin = System.currentTimeMillis();
        if (daoSession == null) {
            Tracer.trace(DaoXytCache.class, "<init>", "(LDaoSession;)V", traceBegin);
            return;
        }
        dao = daoSession.getXytInfoDao();
        List<XytInfo> xytInfoList = dao.queryBuilder().list();
        List<XytInfo> deleteList = new ArrayList<>();
        for (XytInfo info : xytInfoList) {
            // Rows of local origin are kept without a disk check. Any other row is kept only if
            // its file still exists.
            if (info.fromType == FromType.Local.value() || new File(info.getFilePath()).exists()) { // 本地xyt不需要判断其是否存在
                // A later row with the same ttid replaces the earlier one in ttidCache.
                ttidCache.put(info.ttidLong, info);
                // The first row seen for a path wins. Later rows with that path are queued for
                // deletion.
                if (!pathCache.containsKey(info.filePath)) {
                    pathCache.put(info.filePath, info);
                } else {
                    //将路径重复的xyt置入list，后期从数据库中删除之
                    deleteList.add(info);
                }
            } else {
                //将磁盘中已不存在的xyt置入list，后期从数据库中删除之
                deleteList.add(info);
            }
        }
        // All stale and duplicate rows are removed in one transaction, after the loop has finished
        // reading the query result.
        dao.deleteInTx(deleteList);
        final long end = System.currentTimeMillis();
        XytManager.log("--->XytDB-->CacheMap=" + pathCache.size() + ","
                + "QueryMap=" + ttidCache.size() + "," + "deleteList=" + deleteList.size()
                + ",cost=" + (end - begin) + "ms");
        Tracer.trace(DaoXytCache.class, "<init>", "(LDaoSession;)V", traceBegin);
    }

    @Override
    public void insert(List<XytInfo> list) {
        long traceBegin = System.currentTimeMillis();
        final long begin = System.currentTimeMillis();
        ArrayList<XytInfo> insertList = new ArrayList<>();
        for (XytInfo info : list) {
            // ttidCache takes every item, but only items whose path is not cached yet are written.
            // For example, three items of which one has a known path log insert.size=2.
            ttidCache.put(info.ttidLong, info);
            if (!pathCache.containsKey(info.filePath)) {
                pathCache.put(info.filePath, info);
                insertList.add(info);
            }
        }
        dao.insertOrReplaceInTx(insertList);
        final long end = System.currentTimeMillis();
        XytManager.log("--->XytDB-->query xytList.size=" + list.size() + "," + "insert.size=" + insertList.size()
                + ",cost=" + (end - begin) + "ms");
        Tracer.trace(DaoXytCache.class, "insertOrReplaceInTx", "(LList;)V", traceBegin);
    }

    @Override
    public void delete(List<XytInfo> xytList) {
        long traceBegin = System.currentTimeMillis();
        for (XytInfo xytInfo : xytList) {
            // Entries are removed under both keys, so whichever entry is cached under this path is
            // dropped too.
            ttidCache.remove(xytInfo.ttidLong);
            pathCache.remove(xytInfo.filePath);
        }
        dao.deleteInTx(xytList);
        Tracer.trace(DaoXytCache.class, "deleteInTx", "(LList;)V", traceBegin);
    }

    @Override
    public XytInfo getByTtid(long ttid) {
        long traceBegin = System.currentTimeMillis();
        XytInfo info = ttidCache.get(ttid);
        Tracer.trace(DaoXytCache.class, "query", "(J)LXytInfo;", traceBegin);
        return info;
    }

    @Override
    public HashMap<Long, XytInfo> getAll() {
        long traceBegin = System.currentTimeMillis();
        // Copies the map so callers get a snapshot that later inserts or deletes do not change.
        HashMap<Long, XytInfo> map = new HashMap<>(ttidCache);
        Tracer.trace(DaoXytCache.class, "queryAll", "()LHashMap;", traceBegin);
        return map;
    }
}
