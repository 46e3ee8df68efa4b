/*
 * Maps XytInfo entities to rows of the SQLite table xyt_info_v2 through greenDAO's AbstractDao,
 * using the id column as a Long key. createTable and dropTable manage the schema. The two
 * bindValues overloads copy an entity's nineteen fields into a statement, and readKey and the
 * readEntity methods rebuild a key or entity from a cursor row. Properties, the column list in
 * createTable, the bind indices and the cursor offsets all follow one column order, so a change to
 * one must be made in all of them. Each method records a start time and passes it, with its name
 * and descriptor, to Tracer.logTiming before returning.
 */
package com.dordeno.mobile.component.template.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velnonex.trace.Tracer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xyt_info_v2".
 */
public class XytInfoDao extends AbstractDao<XytInfo, Long> {

    /**
     * Table name for this DAO; createTable and dropTable repeat the same literal instead of
     * reading this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "xyt_info_v2";

    /**
     * Properties of entity XytInfo.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset used in readEntity and one less than the bind index in
         * bindValues. Only Id has the primary-key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * The column is named xytZipId while the field is xytZipttId, so queries built from this
         * Property use the column name xytZipId.
         */
        public final static Property XytZipttId = new Property(1, String.class, "xytZipttId", false, "xytZipId");
        public final static Property TtidLong = new Property(2, long.class, "ttidLong", false, "ttidLong");
        public final static Property TtidHexStr = new Property(3, String.class, "ttidHexStr", false, "ttidHexStr");
        public final static Property TemplateType = new Property(4, int.class, "templateType", false, "templateType");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "filePath");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "fileName");
        public final static Property ExtraInfo = new Property(7, String.class, "extraInfo", false, "extraInfo");
        public final static Property Title = new Property(8, String.class, "title", false, "title");
        public final static Property FromType = new Property(9, int.class, "fromType", false, "fromType");
        public final static Property CatagoryID = new Property(10, int.class, "catagoryID", false, "catagoryID");
        public final static Property Version = new Property(11, int.class, "version", false, "version");
        public final static Property LayoutFlag = new Property(12, int.class, "layoutFlag", false, "layoutFlag");
        public final static Property StreamWidth = new Property(13, int.class, "streamWidth", false, "streamWidth");
        public final static Property StreamHeight = new Property(14, int.class, "streamHeight", false, "streamHeight");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "createTime");
        public final static Property SubPasterId = new Property(16, String.class, "subPasterId", false, "subPasterId");
        /**
         * Stored as an INTEGER holding 0 or 1, because SQLite has no boolean column type.
         */
        public final static Property NeedDownload = new Property(17, boolean.class, "needDownload", false, "needDownload");
        public final static Property ConfigureCount = new Property(18, int.class, "configureCount", false, "configureCount");

        static {
            // Runs once when Properties is first loaded, passing the load time to
            // Tracer.logTiming.
            Tracer.logTiming(Properties.class, "<clinit>", "()V", System.currentTimeMillis());
        }

        /**
         * Properties holds only static fields, so an instance carries no state; the constructor
         * only reports timing.
         */
        public Properties() {
            long tStartTime = System.currentTimeMillis();
            Tracer.logTiming(Properties.class, "<init>", "()V", tStartTime);
        }
    }


    /**
     * Constructor without a session; the two-argument form below also hands the DaoSession to the
     * base class.
     */
    public XytInfoDao(DaoConfig config) {
        super(config);
        Tracer.logTiming(XytInfoDao.class, "<init>", "(LDaoConfig;)V", System.currentTimeMillis());
    }

    public XytInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Tracer.logTiming(XytInfoDao.class, "<init>", "(LDaoConfig;LDaoSession;)V", System.currentTimeMillis());
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        long tStartTime = System.currentTimeMillis();
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "xyt_info_v2", so
        // it does nothing on an existing table. With false it begins CREATE TABLE "xyt_info_v2"
        // and fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable Java types map to TEXT or plain INTEGER columns and primitives to NOT NULL
        // columns. Id uses INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with no bound id
        // gets a new rowid that is not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"xyt_info_v2\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"xytZipId\" TEXT," + // 1: xytZipttId
                "\"ttidLong\" INTEGER NOT NULL ," + // 2: ttidLong
                "\"ttidHexStr\" TEXT," + // 3: ttidHexStr
                "\"templateType\" INTEGER NOT NULL ," + // 4: templateType
                "\"filePath\" TEXT," + // 5: filePath
                "\"fileName\" TEXT," + // 6: fileName
                "\"extraInfo\" TEXT," + // 7: extraInfo
                "\"title\" TEXT," + // 8: title
                "\"fromType\" INTEGER NOT NULL ," + // 9: fromType
                "\"catagoryID\" INTEGER NOT NULL ," + // 10: catagoryID
                "\"version\" INTEGER NOT NULL ," + // 11: version
                "\"layoutFlag\" INTEGER NOT NULL ," + // 12: layoutFlag
                "\"streamWidth\" INTEGER NOT NULL ," + // 13: streamWidth
                "\"streamHeight\" INTEGER NOT NULL ," + // 14: streamHeight
                "\"createTime\" INTEGER NOT NULL ," + // 15: createTime
                "\"subPasterId\" TEXT," + // 16: subPasterId
                "\"needDownload\" INTEGER NOT NULL ," + // 17: needDownload
                "\"configureCount\" INTEGER NOT NULL );"); // 18: configureCount
        Tracer.logTiming(XytInfoDao.class, "createTable", "(LDatabase;Z)V", tStartTime);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        long tStartTime = System.currentTimeMillis();
        // With ifExists false the statement fails when the table is absent; with true that case is
        // skipped without error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xyt_info_v2\"";
        db.execSQL(sql);
        Tracer.logTiming(XytInfoDao.class, "dropTable", "(LDatabase;Z)V", tStartTime);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XytInfo entity) {
        long tStartTime = System.currentTimeMillis();
        // Prepared statements are reused across entities, so clearing first makes every field
        // skipped below as null bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert the AUTOINCREMENT column assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xytZipttId = entity.getXytZipttId();
        if (xytZipttId != null) {
            stmt.bindString(2, xytZipttId);
        }
        // ttidLong is a primitive, so it is always bound, including when it is 0.
        stmt.bindLong(3, entity.getTtidLong());

        String ttidHexStr = entity.getTtidHexStr();
        if (ttidHexStr != null) {
            stmt.bindString(4, ttidHexStr);
        }
        stmt.bindLong(5, entity.getTemplateType());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getFromType());
        stmt.bindLong(11, entity.getCatagoryID());
        stmt.bindLong(12, entity.getVersion());
        stmt.bindLong(13, entity.getLayoutFlag());
        stmt.bindLong(14, entity.getStreamWidth());
        stmt.bindLong(15, entity.getStreamHeight());
        stmt.bindLong(16, entity.getCreateTime());

        String subPasterId = entity.getSubPasterId();
        if (subPasterId != null) {
            stmt.bindString(17, subPasterId);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(18, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(19, entity.getConfigureCount());
        Tracer.logTiming(XytInfoDao.class, "bindValues", "(LDatabaseStatement;LXytInfo;)V", tStartTime);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, XytInfo entity) {
        long tStartTime = System.currentTimeMillis();
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xytZipttId = entity.getXytZipttId();
        if (xytZipttId != null) {
            stmt.bindString(2, xytZipttId);
        }
        stmt.bindLong(3, entity.getTtidLong());

        String ttidHexStr = entity.getTtidHexStr();
        if (ttidHexStr != null) {
            stmt.bindString(4, ttidHexStr);
        }
        stmt.bindLong(5, entity.getTemplateType());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getFromType());
        stmt.bindLong(11, entity.getCatagoryID());
        stmt.bindLong(12, entity.getVersion());
        stmt.bindLong(13, entity.getLayoutFlag());
        stmt.bindLong(14, entity.getStreamWidth());
        stmt.bindLong(15, entity.getStreamHeight());
        stmt.bindLong(16, entity.getCreateTime());

        String subPasterId = entity.getSubPasterId();
        if (subPasterId != null) {
            stmt.bindString(17, subPasterId);
        }
        stmt.bindLong(18, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(19, entity.getConfigureCount());
        Tracer.logTiming(XytInfoDao.class, "bindValues", "(LSQLiteStatement;LXytInfo;)V", tStartTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        long tStartTime = System.currentTimeMillis();
        // offset is the index of this table's first column in the cursor row; a NULL id maps to a
        // null key.
        Long aLong = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        Tracer.logTiming(XytInfoDao.class, "readKey", "(LCursor;I)LLong;", tStartTime);
        return aLong;
    }

    @Override
    public XytInfo readEntity(Cursor cursor, int offset) {
        long tStartTime = System.currentTimeMillis();
        // Arguments must follow the order of XytInfo's constructor parameters. Nullable fields
        // check isNull first, and primitive fields are read directly because their columns are NOT
        // NULL. needDownload is true for any nonzero stored value, not only 1.
        XytInfo entity = new XytInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // xytZipttId
                cursor.getLong(offset + 2), // ttidLong
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ttidHexStr
                cursor.getInt(offset + 4), // templateType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extraInfo
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.getInt(offset + 9), // fromType
                cursor.getInt(offset + 10), // catagoryID
                cursor.getInt(offset + 11), // version
                cursor.getInt(offset + 12), // layoutFlag
                cursor.getInt(offset + 13), // streamWidth
                cursor.getInt(offset + 14), // streamHeight
                cursor.getLong(offset + 15), // createTime
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // subPasterId
                cursor.getShort(offset + 17) != 0, // needDownload
                cursor.getInt(offset + 18) // configureCount
        );
        Tracer.logTiming(XytInfoDao.class, "readEntity", "(LCursor;I)LXytInfo;", tStartTime);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, XytInfo entity, int offset) {
        long tStartTime = System.currentTimeMillis();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXytZipttId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTtidLong(cursor.getLong(offset + 2));
        entity.setTtidHexStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateType(cursor.getInt(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromType(cursor.getInt(offset + 9));
        entity.setCatagoryID(cursor.getInt(offset + 10));
        entity.setVersion(cursor.getInt(offset + 11));
        entity.setLayoutFlag(cursor.getInt(offset + 12));
        entity.setStreamWidth(cursor.getInt(offset + 13));
        entity.setStreamHeight(cursor.getInt(offset + 14));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setSubPasterId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNeedDownload(cursor.getShort(offset + 17) != 0);
        entity.setConfigureCount(cursor.getInt(offset + 18));
        Tracer.logTiming(XytInfoDao.class, "readEntity", "(LCursor;LXytInfo;I)V", tStartTime);
    }

    @Override
    protected final Long updateKeyAfterInsert(XytInfo entity, long rowId) {
        long tStartTime = System.currentTimeMillis();
        entity.setId(rowId);
        Tracer.logTiming(XytInfoDao.class, "updateKeyAfterInsert", "(LXytInfo;J)LLong;", tStartTime);
        return rowId;
    }

    @Override
    public Long getKey(XytInfo entity) {
        long tStartTime = System.currentTimeMillis();
        if (entity != null) {
            Long id = entity.getId();
            Tracer.logTiming(XytInfoDao.class, "getKey", "(LXytInfo;)LLong;", tStartTime);
            return id;
        } else {
            Tracer.logTiming(XytInfoDao.class, "getKey", "(LXytInfo;)LLong;", tStartTime);
            return null;
        }
    }

    @Override
    public boolean hasKey(XytInfo entity) {
        long tStartTime = System.currentTimeMillis();
        boolean z = entity.getId() != null;
        Tracer.logTiming(XytInfoDao.class, "hasKey", "(LXytInfo;)Z", tStartTime);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        Tracer.logTiming(XytInfoDao.class, "isEntityUpdateable", "()Z", System.currentTimeMillis());
        return true;
    }
}
