/*
 * Maps ProjectMine objects to rows of a SQLite table through greenDAO: the Properties block
 * describes each of the 24 columns, createTable and dropTable manage the schema, and the
 * overridden AbstractDao hooks convert between objects and rows. On writes, one of the two
 * bindValues methods fills statement parameters 1 to 24 from the entity, then updateKeyAfterInsert
 * copies the new row id into localId. On reads, readKey and the two readEntity variants take
 * columns from a Cursor, starting at an offset the caller gives. Column ordinal, CREATE TABLE
 * position, bind index minus one and cursor offset must stay in step, so a column change has to be
 * made in every method at once. Each method ends by calling Tracer.logTiming with the class, its
 * name and a descriptor string.
 */
package com.braletor.vakie.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.braletor.vakie.bean.ProjectMine;
import com.velnonex.trace.Tracer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT_MINE".
*/
public class ProjectMineDao extends AbstractDao<ProjectMine, Long> {

    /**
     * greenDAO uses this as the table name, but createTable and dropTable spell the same name
     * literally, so a rename must change all three places.
     */
    public static final String TABLENAME = "PROJECT_MINE";

    /**
     * Properties of entity ProjectMine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each constant is filled in the static block below. Its ordinal is the column's position
         * in the table and in every cursor read, so IntId, at ordinal 5, is bound as parameter 6
         * and read at offset + 5.
         */
        public final static Property LocalId;
        public final static Property LocalUrl;
        public final static Property Config;
        public final static Property CreatedAt;
        public final static Property Id;
        public final static Property IntId;
        public final static Property LikeCount;
        public final static Property PlayCount;
        public final static Property PosterSrc;
        public final static Property ProductId;
        public final static Property TemplateProductId;
        public final static Property SessionId;
        public final static Property Status;
        public final static Property TemplateId;
        public final static Property Title;
        public final static Property UId;
        public final static Property Update_at;
        public final static Property VideoSrc;
        public final static Property Code;
        public final static Property Message;
        public final static Property ImgPreview;
        public final static Property LocalWidth;
        public final static Property LocalHeight;
        public final static Property CanTemplateShare;

        static {
            // Properties with a wrapper Java type (Long, String, Integer) may be null. Those with
            // primitive types (long, int, boolean) correspond to NOT NULL columns in createTable.
            long currentTimeMillis = System.currentTimeMillis();
            // The arguments are ordinal, Java type, property name, primary-key flag and column
            // name. Only LocalId is the key, and it is stored in _id, which SQLite fills on insert
            // when it is left null.
            LocalId = new Property(0, Long.class, "localId", true, "_id");
            LocalUrl = new Property(1, String.class, "localUrl", false, "LOCAL_URL");
            Config = new Property(2, String.class, "config", false, "CONFIG");
            CreatedAt = new Property(3, String.class, "createdAt", false, "CREATED_AT");
            Id = new Property(4, String.class, "id", false, "ID");
            IntId = new Property(5, long.class, "intId", false, "INT_ID");
            LikeCount = new Property(6, String.class, "likeCount", false, "LIKE_COUNT");
            // Apart from the key, PlayCount is the only numeric property with a wrapper type, so
            // it is the only numeric column that may hold NULL.
            PlayCount = new Property(7, Integer.class, "playCount", false, "PLAY_COUNT");
            PosterSrc = new Property(8, String.class, "posterSrc", false, "POSTER_SRC");
            ProductId = new Property(9, long.class, "productId", false, "PRODUCT_ID");
            TemplateProductId = new Property(10, long.class, "templateProductId", false, "TEMPLATE_PRODUCT_ID");
            SessionId = new Property(11, String.class, "sessionId", false, "SESSION_ID");
            Status = new Property(12, int.class, "status", false, "STATUS");
            TemplateId = new Property(13, String.class, "templateId", false, "TEMPLATE_ID");
            Title = new Property(14, String.class, "title", false, "TITLE");
            UId = new Property(15, String.class, "uId", false, "U_ID");
            Update_at = new Property(16, String.class, "update_at", false, "UPDATE_AT");
            VideoSrc = new Property(17, String.class, "videoSrc", false, "VIDEO_SRC");
            Code = new Property(18, int.class, "code", false, "CODE");
            Message = new Property(19, String.class, "message", false, "MESSAGE");
            ImgPreview = new Property(20, String.class, "imgPreview", false, "IMG_PREVIEW");
            LocalWidth = new Property(21, int.class, "localWidth", false, "LOCAL_WIDTH");
            LocalHeight = new Property(22, int.class, "localHeight", false, "LOCAL_HEIGHT");
            // Stored as an INTEGER holding 1 or 0, since SQLite has no boolean column type.
            CanTemplateShare = new Property(23, boolean.class, "canTemplateShare", false, "CAN_TEMPLATE_SHARE");
            Tracer.logTiming(Properties.class, "<clinit>", "()V", currentTimeMillis);
        }

        /**
         * Holds no state because every constant is static, so constructing an instance only makes
         * the timing call.
         */
        public Properties() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.logTiming(Properties.class, "<init>", "()V", currentTimeMillis);
        }
    }


    /**
     * The super call must come first, so the start time is taken after AbstractDao has been set up
     * with the config and session, and the logged time covers only the lines that follow.
     */
    public ProjectMineDao(DaoConfig config, ProjectMineDaoSession daoSession) {
        super(config, daoSession);
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(ProjectMineDao.class, "<init>", "(LDaoConfig;LDaoSession;)V", currentTimeMillis);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        long currentTimeMillis = System.currentTimeMillis();
        // With ifNotExists true, the SQL reads CREATE TABLE IF NOT EXISTS "PROJECT_MINE" (...),
        // and calling it on an existing table does nothing. With false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. AUTOINCREMENT on _id keeps SQLite
        // from reusing the ids of deleted rows, and the NOT NULL columns are exactly the ones
        // bound from primitive getters.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_MINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"LOCAL_URL\" TEXT," + // 1: localUrl
                "\"CONFIG\" TEXT," + // 2: config
                "\"CREATED_AT\" TEXT," + // 3: createdAt
                "\"ID\" TEXT," + // 4: id
                "\"INT_ID\" INTEGER NOT NULL ," + // 5: intId
                "\"LIKE_COUNT\" TEXT," + // 6: likeCount
                "\"PLAY_COUNT\" INTEGER," + // 7: playCount
                "\"POSTER_SRC\" TEXT," + // 8: posterSrc
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 9: productId
                "\"TEMPLATE_PRODUCT_ID\" INTEGER NOT NULL ," + // 10: templateProductId
                "\"SESSION_ID\" TEXT," + // 11: sessionId
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"TEMPLATE_ID\" TEXT," + // 13: templateId
                "\"TITLE\" TEXT," + // 14: title
                "\"U_ID\" TEXT," + // 15: uId
                "\"UPDATE_AT\" TEXT," + // 16: update_at
                "\"VIDEO_SRC\" TEXT," + // 17: videoSrc
                "\"CODE\" INTEGER NOT NULL ," + // 18: code
                "\"MESSAGE\" TEXT," + // 19: message
                "\"IMG_PREVIEW\" TEXT," + // 20: imgPreview
                "\"LOCAL_WIDTH\" INTEGER NOT NULL ," + // 21: localWidth
                "\"LOCAL_HEIGHT\" INTEGER NOT NULL ," + // 22: localHeight
                "\"CAN_TEMPLATE_SHARE\" INTEGER NOT NULL );"); // 23: canTemplateShare
        Tracer.logTiming(ProjectMineDao.class, "createTable", "(LDatabase;Z)V", currentTimeMillis);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        long currentTimeMillis = System.currentTimeMillis();
        // Without IF EXISTS, SQLite raises an error when the table is missing, and execSQL passes
        // that error on to the caller.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_MINE\"";
        db.execSQL(sql);
        Tracer.logTiming(ProjectMineDao.class, "dropTable", "(LDatabase;Z)V", currentTimeMillis);
    }

    /**
     * Fills statement parameters from the entity, with each parameter index equal to the Property
     * ordinal plus one, because SQLite parameters start at 1. The SQLiteStatement overload below
     * repeats this exactly, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectMine entity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Bindings persist on a reused statement. Clearing them first makes every null field that
        // is skipped below bind as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        // A null localId leaves parameter 1 NULL, which lets SQLite assign the next _id on insert;
        // updateKeyAfterInsert then stores that id on the entity.
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(2, localUrl);
        }
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(4, createdAt);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
        // Primitive getters cannot return null, so these fields are bound without a check and
        // always satisfy the NOT NULL column. An int or long field that was never set is stored as
        // 0.
        stmt.bindLong(6, entity.getIntId());
 
        String likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindString(7, likeCount);
        }
 
        Integer playCount = entity.getPlayCount();
        if (playCount != null) {
            // The Integer is unboxed and widened to long for bindLong, and it is stored in the
            // nullable PLAY_COUNT column.
            stmt.bindLong(8, playCount);
        }
 
        String posterSrc = entity.getPosterSrc();
        if (posterSrc != null) {
            stmt.bindString(9, posterSrc);
        }
        // ProductId and TemplateProductId are plain longs, bound as parameters 10 and 11 with no
        // null check.
        stmt.bindLong(10, entity.getProductId());
        stmt.bindLong(11, entity.getTemplateProductId());
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(12, sessionId);
        }
        stmt.bindLong(13, entity.getStatus());
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(14, templateId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(16, uId);
        }
 
        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(17, update_at);
        }
 
        String videoSrc = entity.getVideoSrc();
        if (videoSrc != null) {
            stmt.bindString(18, videoSrc);
        }
        stmt.bindLong(19, entity.getCode());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(20, message);
        }
 
        String imgPreview = entity.getImgPreview();
        if (imgPreview != null) {
            stmt.bindString(21, imgPreview);
        }
        stmt.bindLong(22, entity.getLocalWidth());
        stmt.bindLong(23, entity.getLocalHeight());
        // true becomes 1 and false becomes 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(24, entity.getCanTemplateShare() ? 1L: 0L);
        Tracer.logTiming(ProjectMineDao.class, "bindValues", "(LDatabaseStatement;LProjectMine;)V", currentTimeMillis);
    }

    /**
     * Same parameters, order and null handling as the DatabaseStatement overload, applied to an
     * Android SQLiteStatement. For an entity with a null title and status 2, both overloads leave
     * parameter 15 NULL and bind 2 to parameter 13.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectMine entity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Cleared for the same reason as in the other overload: values bound for the last entity
        // would otherwise remain on skipped null fields.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(2, localUrl);
        }
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(4, createdAt);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
        stmt.bindLong(6, entity.getIntId());
 
        String likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindString(7, likeCount);
        }
 
        Integer playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindLong(8, playCount);
        }
 
        String posterSrc = entity.getPosterSrc();
        if (posterSrc != null) {
            stmt.bindString(9, posterSrc);
        }
        stmt.bindLong(10, entity.getProductId());
        stmt.bindLong(11, entity.getTemplateProductId());
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(12, sessionId);
        }
        stmt.bindLong(13, entity.getStatus());
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(14, templateId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(16, uId);
        }
 
        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(17, update_at);
        }
 
        String videoSrc = entity.getVideoSrc();
        if (videoSrc != null) {
            stmt.bindString(18, videoSrc);
        }
        stmt.bindLong(19, entity.getCode());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(20, message);
        }
 
        String imgPreview = entity.getImgPreview();
        if (imgPreview != null) {
            stmt.bindString(21, imgPreview);
        }
        stmt.bindLong(22, entity.getLocalWidth());
        stmt.bindLong(23, entity.getLocalHeight());
        stmt.bindLong(24, entity.getCanTemplateShare() ? 1L: 0L);
        Tracer.logTiming(ProjectMineDao.class, "bindValues", "(LSQLiteStatement;LProjectMine;)V", currentTimeMillis);
    }

    /**
     * Reads only the _id column at offset + 0 and returns null when it is NULL. The offset is
     * where this table's columns start in the cursor row, for example 0 when the first column is
     * _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        long currentTimeMillis = System.currentTimeMillis();
        Long result = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        Tracer.logTiming(ProjectMineDao.class, "readKey", "(LCursor;I)LLong;", currentTimeMillis);
        return result;
    }
    /**
     * Builds a new ProjectMine from 24 consecutive columns starting at offset and passes them to
     * the constructor by position in ordinal order. Swapping two arguments of the same type would
     * therefore swap fields without any error. Nullable columns go through isNull so that NULL
     * becomes Java null, while the NOT NULL columns are read directly.
     */
    @Override    
    public ProjectMine readEntity(Cursor cursor, int offset) {
        long currentTimeMillis = System.currentTimeMillis();
        ProjectMine entity = new ProjectMine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // config
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdAt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // id
            cursor.getLong(offset + 5), // intId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // likeCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // playCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // posterSrc
            cursor.getLong(offset + 9), // productId
            cursor.getLong(offset + 10), // templateProductId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sessionId
            cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // templateId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // uId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // update_at
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // videoSrc
            cursor.getInt(offset + 18), // code
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // message
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // imgPreview
            cursor.getInt(offset + 21), // localWidth
            cursor.getInt(offset + 22), // localHeight
            cursor.getShort(offset + 23) != 0 // canTemplateShare
        );
        Tracer.logTiming(ProjectMineDao.class, "readEntity", "(LCursor;I)LProjectMine;", currentTimeMillis);
        return entity;
    }
     
    /**
     * Refills an existing instance in place, using the same column-to-field mapping as the
     * constructor-based readEntity. It overwrites every field, localId included, so nothing from
     * the instance's earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, ProjectMine entity, int offset) {
        long currentTimeMillis = System.currentTimeMillis();
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfig(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntId(cursor.getLong(offset + 5));
        entity.setLikeCount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPosterSrc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductId(cursor.getLong(offset + 9));
        entity.setTemplateProductId(cursor.getLong(offset + 10));
        entity.setSessionId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setTemplateId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUpdate_at(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideoSrc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCode(cursor.getInt(offset + 18));
        entity.setMessage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setImgPreview(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocalWidth(cursor.getInt(offset + 21));
        entity.setLocalHeight(cursor.getInt(offset + 22));
        // getShort != 0 reads a stored 1 as true and 0 as false, which matches the 1L/0L binding
        // in bindValues.
        entity.setCanTemplateShare(cursor.getShort(offset + 23) != 0);
        Tracer.logTiming(ProjectMineDao.class, "readEntity", "(LCursor;LProjectMine;I)V", currentTimeMillis);
     }
    
    /**
     * Receives the row id SQLite returned for the insert. Because _id is INTEGER PRIMARY KEY, that
     * row id is the _id value itself, so storing it in localId ties the entity to its row, and the
     * returned key is the same number.
     */
    @Override
    protected final Long updateKeyAfterInsert(ProjectMine entity, long rowId) {
        long currentTimeMillis = System.currentTimeMillis();
        entity.setLocalId(rowId);
        Long result = rowId;
        Tracer.logTiming(ProjectMineDao.class, "updateKeyAfterInsert", "(LProjectMine;J)LLong;", currentTimeMillis);
        return result;
    }
    
    /**
     * Returns localId, or null for a null entity or one that was never inserted. For a freshly
     * inserted entity, it equals the row id stored by updateKeyAfterInsert.
     */
    @Override
    public Long getKey(ProjectMine entity) {
        long currentTimeMillis = System.currentTimeMillis();
        if(entity != null) {
            Long result = entity.getLocalId();
            Tracer.logTiming(ProjectMineDao.class, "getKey", "(LProjectMine;)LLong;", currentTimeMillis);
            return result;
        } else {
            // The timing call is repeated in each branch so that both return paths log it.
            Tracer.logTiming(ProjectMineDao.class, "getKey", "(LProjectMine;)LLong;", currentTimeMillis);
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getLocalId on the entity without a null check, so callers must
     * pass a non-null entity. It returns false only when localId is null.
     */
    @Override    
    public boolean hasKey(ProjectMine entity) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = entity.getLocalId() != null;
        Tracer.logTiming(ProjectMineDao.class, "hasKey", "(LProjectMine;)Z", currentTimeMillis);
        return result;
    }

    /**
     * Always true, so AbstractDao may write back into existing ProjectMine instances, as
     * updateKeyAfterInsert and the in-place readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        Tracer.logTiming(ProjectMineDao.class, "isEntityUpdateable", "()Z", System.currentTimeMillis());
        return true;
    }
    
}
