/*
 * Maps XytZipInfo objects to rows of the SQLite table xyt_zip through greenDAO's AbstractDao,
 * keyed by a nullable Long id. Five things follow one column order: the Properties ordinals, the
 * column order in createTable, the bind indexes in both bindValues overloads, and the cursor
 * offsets in readKey and both readEntity methods. Ordinal n is bind index n+1 and cursor column
 * offset+n. On insert greenDAO binds the entity with bindValues and then passes the row id SQLite
 * produced to updateKeyAfterInsert, while reads go through readKey and readEntity. Every method
 * and initializer calls Tracer.logTiming with a timestamp, its own name and a method descriptor
 * just before returning.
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

public class XytZipInfoDao extends AbstractDao<XytZipInfo, Long> {

    /**
     * Table name exposed for greenDAO; createTable and dropTable spell the same name literally in
     * their SQL, so a rename has to change all three places.
     */
    public static final String TABLENAME = "xyt_zip";

    /**
     * Properties of entity XytZipInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Assigned exactly once in the static block below, so they are set before anything reads
         * them as query columns.
         */
        public final static Property Id;
        public final static Property TtidLong;
        public final static Property TtidHexStr;
        public final static Property TemplateType;
        public final static Property HasThumbnailInXyt;
        public final static Property DirPath;
        public final static Property MainXytPath;
        public final static Property ExtraInfo;
        public final static Property Title;
        public final static Property CatagoryID;
        public final static Property Version;
        public final static Property LayoutFlag;
        public final static Property SubPasterId;
        public final static Property StreamWidth;
        public final static Property StreamHeight;
        public final static Property NeedDownload;
        public final static Property ConfigureCount;
        public final static Property CreateTime;

        static {
            // Timestamp taken when class initialization starts and passed to Tracer.logTiming
            // after all eighteen properties have been built.
            long cost = System.currentTimeMillis();
            // Each Property is built as (ordinal, Java type, property name, primary-key flag,
            // column name); only Id has the key flag, and the ordinal is the column's position in
            // every bind and cursor read below.
            Id = new Property(0, Long.class, "id", true, "id");
            // Primitive types here (long, int, boolean) correspond to NOT NULL columns in
            // createTable, while String and the Long id correspond to columns that may hold NULL.
            TtidLong = new Property(1, long.class, "ttidLong", false, "ttidLong");
            TtidHexStr = new Property(2, String.class, "ttidHexStr", false, "ttidHexStr");
            TemplateType = new Property(3, int.class, "templateType", false, "templateType");
            HasThumbnailInXyt = new Property(4, boolean.class, "hasThumbnailInXyt", false, "hasThumbnailInXyt");
            DirPath = new Property(5, String.class, "dirPath", false, "dirPath");
            MainXytPath = new Property(6, String.class, "mainXytPath", false, "mainXytPath");
            ExtraInfo = new Property(7, String.class, "extraInfo", false, "extraInfo");
            Title = new Property(8, String.class, "title", false, "title");
            CatagoryID = new Property(9, int.class, "catagoryID", false, "catagoryID");
            Version = new Property(10, int.class, "version", false, "version");
            LayoutFlag = new Property(11, int.class, "layoutFlag", false, "layoutFlag");
            SubPasterId = new Property(12, String.class, "subPasterId", false, "subPasterId");
            StreamWidth = new Property(13, int.class, "streamWidth", false, "streamWidth");
            StreamHeight = new Property(14, int.class, "streamHeight", false, "streamHeight");
            NeedDownload = new Property(15, boolean.class, "needDownload", false, "needDownload");
            ConfigureCount = new Property(16, int.class, "configureCount", false, "configureCount");
            CreateTime = new Property(17, long.class, "createTime", false, "createTime");
            Tracer.logTiming(Properties.class, "<clinit>", "()V", cost);
        }

        /**
         * Has nothing to initialise; it only reports its timing.
         */
        public Properties() {
            long cost = System.currentTimeMillis();
            Tracer.logTiming(Properties.class, "<init>", "()V", cost);
        }
    }


    public XytZipInfoDao(DaoConfig config) {
        super(config);
        // The timestamp is taken after super(config) has run, so the value passed to Tracer does
        // not include AbstractDao's own setup.
        long cost = System.currentTimeMillis();
        Tracer.logTiming(XytZipInfoDao.class, "<init>", "(LDaoConfig;)V", cost);
    }

    /**
     * Same as the single-argument constructor but also hands the DaoSession to AbstractDao.
     */
    public XytZipInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        long cost = System.currentTimeMillis();
        Tracer.logTiming(XytZipInfoDao.class, "<init>", "(LDaoConfig;LDaoSession;)V", cost);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        long cost = System.currentTimeMillis();
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "xyt_zip" and does
        // nothing on an existing table; with false SQLite reports an error if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id receives a new
        // increasing row id; only the TEXT columns and id accept NULL, matching the values
        // bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"xyt_zip\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ttidLong\" INTEGER NOT NULL ," + // 1: ttidLong
                "\"ttidHexStr\" TEXT," + // 2: ttidHexStr
                "\"templateType\" INTEGER NOT NULL ," + // 3: templateType
                "\"hasThumbnailInXyt\" INTEGER NOT NULL ," + // 4: hasThumbnailInXyt
                "\"dirPath\" TEXT," + // 5: dirPath
                "\"mainXytPath\" TEXT," + // 6: mainXytPath
                "\"extraInfo\" TEXT," + // 7: extraInfo
                "\"title\" TEXT," + // 8: title
                "\"catagoryID\" INTEGER NOT NULL ," + // 9: catagoryID
                "\"version\" INTEGER NOT NULL ," + // 10: version
                "\"layoutFlag\" INTEGER NOT NULL ," + // 11: layoutFlag
                "\"subPasterId\" TEXT," + // 12: subPasterId
                "\"streamWidth\" INTEGER NOT NULL ," + // 13: streamWidth
                "\"streamHeight\" INTEGER NOT NULL ," + // 14: streamHeight
                "\"needDownload\" INTEGER NOT NULL ," + // 15: needDownload
                "\"configureCount\" INTEGER NOT NULL ," + // 16: configureCount
                "\"createTime\" INTEGER NOT NULL );"); // 17: createTime
        Tracer.logTiming(XytZipInfoDao.class, "createTable", "(LDatabase;Z)V", cost);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        long cost = System.currentTimeMillis();
        // With ifExists false, dropping a table that is not there raises an SQLite error instead
        // of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xyt_zip\"";
        db.execSQL(sql);
        Tracer.logTiming(XytZipInfoDao.class, "dropTable", "(LDatabase;Z)V", cost);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XytZipInfo entity) {
        long cost = System.currentTimeMillis();
        // Null strings and a null id are skipped rather than bound, so clearing first is what
        // makes them NULL; if the statement is reused, skipping them would otherwise keep the
        // previous entity's values.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL so SQLite picks the key; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTtidLong());

        String ttidHexStr = entity.getTtidHexStr();
        if (ttidHexStr != null) {
            stmt.bindString(3, ttidHexStr);
        }
        stmt.bindLong(4, entity.getTemplateType());
        // Booleans are stored as 1 or 0 in their INTEGER columns and decoded by readEntity with
        // getShort != 0.
        stmt.bindLong(5, entity.getHasThumbnailInXyt() ? 1L : 0L);

        String dirPath = entity.getDirPath();
        if (dirPath != null) {
            stmt.bindString(6, dirPath);
        }

        String mainXytPath = entity.getMainXytPath();
        if (mainXytPath != null) {
            stmt.bindString(7, mainXytPath);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }

        // Worked mapping: title has ordinal 8, so it binds at index 9 and is read from cursor
        // column offset+8.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        // Int fields are widened to long for binding; the INTEGER column stores them unchanged.
        stmt.bindLong(10, entity.getCatagoryID());
        stmt.bindLong(11, entity.getVersion());
        stmt.bindLong(12, entity.getLayoutFlag());

        String subPasterId = entity.getSubPasterId();
        if (subPasterId != null) {
            stmt.bindString(13, subPasterId);
        }
        stmt.bindLong(14, entity.getStreamWidth());
        stmt.bindLong(15, entity.getStreamHeight());
        stmt.bindLong(16, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(17, entity.getConfigureCount());
        // Index 18 is createTime, ordinal 17, the last placeholder, so the statement needs
        // eighteen parameters in Properties order.
        stmt.bindLong(18, entity.getCreateTime());
        Tracer.logTiming(XytZipInfoDao.class, "bindValues", "(LDatabaseStatement;LXytZipInfo;)V", cost);
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must keep
     * identical indexes, or the same entity would land in different columns depending on which
     * statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XytZipInfo entity) {
        long cost = System.currentTimeMillis();
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTtidLong());

        String ttidHexStr = entity.getTtidHexStr();
        if (ttidHexStr != null) {
            stmt.bindString(3, ttidHexStr);
        }
        stmt.bindLong(4, entity.getTemplateType());
        stmt.bindLong(5, entity.getHasThumbnailInXyt() ? 1L : 0L);

        String dirPath = entity.getDirPath();
        if (dirPath != null) {
            stmt.bindString(6, dirPath);
        }

        String mainXytPath = entity.getMainXytPath();
        if (mainXytPath != null) {
            stmt.bindString(7, mainXytPath);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getCatagoryID());
        stmt.bindLong(11, entity.getVersion());
        stmt.bindLong(12, entity.getLayoutFlag());

        String subPasterId = entity.getSubPasterId();
        if (subPasterId != null) {
            stmt.bindString(13, subPasterId);
        }
        stmt.bindLong(14, entity.getStreamWidth());
        stmt.bindLong(15, entity.getStreamHeight());
        stmt.bindLong(16, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(17, entity.getConfigureCount());
        stmt.bindLong(18, entity.getCreateTime());
        Tracer.logTiming(XytZipInfoDao.class, "bindValues", "(LSQLiteStatement;LXytZipInfo;)V", cost);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        long cost = System.currentTimeMillis();
        // offset is where this entity's columns start in the cursor row, so the entity can be read
        // from a wider result; column offset+0 is id, returned as null for SQL NULL rather than 0.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        Tracer.logTiming(XytZipInfoDao.class, "readKey", "(LCursor;I)LLong;", cost);
        return key;
    }

    /**
     * @inheritdoc
     */
    @Override
    public XytZipInfo readEntity(Cursor cursor, int offset) {
        long cost = System.currentTimeMillis();
        XytZipInfo entity;
        // Values go to the XytZipInfo constructor by position in ordinal order. Nullable columns
        // are tested with isNull so NULL becomes null, while primitive columns are read directly,
        // relying on their NOT NULL constraint. Boolean columns count as true for any nonzero
        // value.
        entity = new XytZipInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // ttidLong
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ttidHexStr
                cursor.getInt(offset + 3), // templateType
                cursor.getShort(offset + 4) != 0, // hasThumbnailInXyt
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dirPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mainXytPath
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extraInfo
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.getInt(offset + 9), // catagoryID
                cursor.getInt(offset + 10), // version
                cursor.getInt(offset + 11), // layoutFlag
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // subPasterId
                cursor.getInt(offset + 13), // streamWidth
                cursor.getInt(offset + 14), // streamHeight
                cursor.getShort(offset + 15) != 0, // needDownload
                cursor.getInt(offset + 16), // configureCount
                cursor.getLong(offset + 17) // createTime
        );
        Tracer.logTiming(XytZipInfoDao.class, "readEntity", "(LCursor;I)LXytZipInfo;", cost);
        return entity;
    }

    /**
     * Refills an existing entity from the row at offset using the same mapping as the constructor
     * path, overwriting every field including id.
     */
    @Override
    public void readEntity(Cursor cursor, XytZipInfo entity, int offset) {
        long cost = System.currentTimeMillis();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTtidLong(cursor.getLong(offset + 1));
        entity.setTtidHexStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplateType(cursor.getInt(offset + 3));
        entity.setHasThumbnailInXyt(cursor.getShort(offset + 4) != 0);
        entity.setDirPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMainXytPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCatagoryID(cursor.getInt(offset + 9));
        entity.setVersion(cursor.getInt(offset + 10));
        entity.setLayoutFlag(cursor.getInt(offset + 11));
        entity.setSubPasterId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStreamWidth(cursor.getInt(offset + 13));
        entity.setStreamHeight(cursor.getInt(offset + 14));
        entity.setNeedDownload(cursor.getShort(offset + 15) != 0);
        entity.setConfigureCount(cursor.getInt(offset + 16));
        entity.setCreateTime(cursor.getLong(offset + 17));
        Tracer.logTiming(XytZipInfoDao.class, "readEntity", "(LCursor;LXytZipInfo;I)V", cost);
    }

    @Override
    protected final Long updateKeyAfterInsert(XytZipInfo entity, long rowId) {
        long cost = System.currentTimeMillis();
        // rowId is the row id SQLite produced for the insert; storing it on the entity makes
        // hasKey true afterwards. For example, an entity inserted with a null id that gets row 7
        // ends up with getId() == 7, and 7 is returned as the key.
        entity.setId(rowId);
        Long key = rowId;
        Tracer.logTiming(XytZipInfoDao.class, "updateKeyAfterInsert", "(LXytZipInfo;J)LLong;", cost);
        return key;
    }

    @Override
    public Long getKey(XytZipInfo entity) {
        long cost = System.currentTimeMillis();
        // A null entity gives a null key instead of an exception, unlike hasKey below.
        if (entity != null) {
            Long id = entity.getId();
            Tracer.logTiming(XytZipInfoDao.class, "getKey", "(LXytZipInfo;)LLong;", cost);
            return id;
        } else {
            Tracer.logTiming(XytZipInfoDao.class, "getKey", "(LXytZipInfo;)LLong;", cost);
            return null;
        }
    }

    @Override
    public boolean hasKey(XytZipInfo entity) {
        long cost = System.currentTimeMillis();
        // entity must not be null here; the result turns true once an id is set, either by the
        // caller or by updateKeyAfterInsert.
        boolean hasKey = entity.getId() != null;
        Tracer.logTiming(XytZipInfoDao.class, "hasKey", "(LXytZipInfo;)Z", cost);
        return hasKey;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that XytZipInfo entities may be updated in place; here the
        // timestamp is read at the call itself rather than captured beforehand.
        Tracer.logTiming(XytZipInfoDao.class, "isEntityUpdateable", "()Z", System.currentTimeMillis());
        return true;
    }

}
