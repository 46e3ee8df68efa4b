/*
 * Models a project record that mixes server-side values (poster and video sources, counts,
 * template and product numbers) with local ones (row key, local path, preview, width and height).
 * Every constructor and accessor reads System.currentTimeMillis() on entry and passes that start
 * time to Tracer.trace before it returns. getVideoSrc does not return the stored field as is: it
 * passes it through UrlUtils.http. The static delete and insert methods get a greenDAO
 * ProjectMineDao through GreenDaoHelper and the application object from ApplicationHolder. insert
 * stores a record only when it has a local URL and no stored row shares its raw videoSrc.
 */
package com.braletor.vakie.bean;

import android.text.TextUtils;

import com.braletor.vakie.database.GreenDaoHelper;
import com.braletor.vakie.database.ProjectMineDao;
import com.braletor.vakie.utils.ApplicationHolder;
import com.braletor.vakie.utils.UrlUtils;
import com.velnonex.trace.Tracer;

import java.io.Serializable;

/**
 * A plain mutable bean: no setter checks its argument, so nulls, empty strings and negative
 * numbers are stored exactly as given.
 */
public class ProjectMine implements Serializable {

    /**
     * This fixed value is what Java serialization compares, instead of a value computed from the
     * class shape. Changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4438997115490382107L;

    /**
     * localId and localUrl have no access modifier, so code in this package can reach them without
     * the accessors, and insert reads localUrl directly. localId is a nullable Long, and delete
     * returns early when handed a null key.
     */
    Long localId;
    String localUrl;
    private String config;
    private String createdAt;
    private String id;
    private long intId;
    /**
     * likeCount is kept as a String, not a number, so any arithmetic on it has to parse the text
     * first.
     */
    private String likeCount;
    /**
     * playCount is a boxed Integer, so it can be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer playCount;
    private String posterSrc;
    private long productId;
    private String sessionId;
    /**
     * Only the 24-argument constructor or setTemplateProductId assigns this field. The no-arg and
     * 23-argument constructors leave it at 0.
     */
    private long templateProductId;
    /**
     * A plain int that is 0 until it is set; nothing in this class derives it from code or
     * message, or the reverse.
     */
    private int status;
    private String templateId;
    private String title;
    private String uId;
    private String update_at;
    /**
     * Holds the raw value that was set. getVideoSrc changes it on the way out, while insert
     * matches on this raw value.
     */
    private String videoSrc;
    private int code;
    private String message;
    private String imgPreview;
    /**
     * localWidth and localHeight are primitive ints that stay 0 until a constructor argument or a
     * setter assigns them.
     */
    private int localWidth;
    private int localHeight;
    /**
     * The initializer runs before every constructor body. As a result the no-arg constructor
     * yields true, while both full constructors overwrite the field with their last argument.
     */
    private boolean canTemplateShare = true;


    public Long getLocalId() {
        long start = System.currentTimeMillis();
        Long localId = this.localId;
        Tracer.trace(ProjectMine.class, "getLocalId", "()LLong;", start);
        return localId;
    }

    public void setLocalId(Long localId) {
        long start = System.currentTimeMillis();
        this.localId = localId;
        Tracer.trace(ProjectMine.class, "setLocalId", "(LLong;)V", start);
    }

    public String getLocalUrl() {
        long start = System.currentTimeMillis();
        String localUrl = this.localUrl;
        Tracer.trace(ProjectMine.class, "getLocalUrl", "()LString;", start);
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        long start = System.currentTimeMillis();
        this.localUrl = localUrl;
        Tracer.trace(ProjectMine.class, "setLocalUrl", "(LString;)V", start);
    }

    public String getConfig() {
        long start = System.currentTimeMillis();
        String config = this.config;
        Tracer.trace(ProjectMine.class, "getConfig", "()LString;", start);
        return config;
    }

    public void setConfig(String config) {
        long start = System.currentTimeMillis();
        this.config = config;
        Tracer.trace(ProjectMine.class, "setConfig", "(LString;)V", start);
    }

    public String getCreatedAt() {
        long start = System.currentTimeMillis();
        String createdAt = this.createdAt;
        Tracer.trace(ProjectMine.class, "getCreatedAt", "()LString;", start);
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        long start = System.currentTimeMillis();
        this.createdAt = createdAt;
        Tracer.trace(ProjectMine.class, "setCreatedAt", "(LString;)V", start);
    }

    public String getId() {
        long start = System.currentTimeMillis();
        String id = this.id;
        Tracer.trace(ProjectMine.class, "getId", "()LString;", start);
        return id;
    }

    public void setId(String id) {
        long start = System.currentTimeMillis();
        this.id = id;
        Tracer.trace(ProjectMine.class, "setId", "(LString;)V", start);
    }

    public long getIntId() {
        long start = System.currentTimeMillis();
        long intId = this.intId;
        Tracer.trace(ProjectMine.class, "getIntId", "()J", start);
        return intId;
    }

    public void setIntId(long intId) {
        long start = System.currentTimeMillis();
        this.intId = intId;
        Tracer.trace(ProjectMine.class, "setIntId", "(J)V", start);
    }

    public String getLikeCount() {
        long start = System.currentTimeMillis();
        String likeCount = this.likeCount;
        Tracer.trace(ProjectMine.class, "getLikeCount", "()LString;", start);
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        long start = System.currentTimeMillis();
        this.likeCount = likeCount;
        Tracer.trace(ProjectMine.class, "setLikeCount", "(LString;)V", start);
    }

    public Integer getPlayCount() {
        long start = System.currentTimeMillis();
        Integer playCount = this.playCount;
        Tracer.trace(ProjectMine.class, "getPlayCount", "()LInteger;", start);
        return playCount;
    }

    public void setPlayCount(Integer playCount) {
        long start = System.currentTimeMillis();
        this.playCount = playCount;
        Tracer.trace(ProjectMine.class, "setPlayCount", "(LInteger;)V", start);
    }

    public String getPosterSrc() {
        long start = System.currentTimeMillis();
        String posterSrc = this.posterSrc;
        Tracer.trace(ProjectMine.class, "getPosterSrc", "()LString;", start);
        return posterSrc;
    }

    public void setPosterSrc(String posterSrc) {
        long start = System.currentTimeMillis();
        this.posterSrc = posterSrc;
        Tracer.trace(ProjectMine.class, "setPosterSrc", "(LString;)V", start);
    }

    public long getProductId() {
        long start = System.currentTimeMillis();
        long productId = this.productId;
        Tracer.trace(ProjectMine.class, "getProductId", "()J", start);
        return productId;
    }

    public void setProductId(long productId) {
        long start = System.currentTimeMillis();
        this.productId = productId;
        Tracer.trace(ProjectMine.class, "setProductId", "(J)V", start);
    }

    public String getSessionId() {
        long start = System.currentTimeMillis();
        String sessionId = this.sessionId;
        Tracer.trace(ProjectMine.class, "getSessionId", "()LString;", start);
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        long start = System.currentTimeMillis();
        this.sessionId = sessionId;
        Tracer.trace(ProjectMine.class, "setSessionId", "(LString;)V", start);
    }

    public int getStatus() {
        long start = System.currentTimeMillis();
        int status = this.status;
        Tracer.trace(ProjectMine.class, "getStatus", "()I", start);
        return status;
    }

    public void setStatus(int status) {
        long start = System.currentTimeMillis();
        this.status = status;
        Tracer.trace(ProjectMine.class, "setStatus", "(I)V", start);
    }


    public String getTemplateId() {
        long start = System.currentTimeMillis();
        String templateId = this.templateId;
        Tracer.trace(ProjectMine.class, "getTemplateId", "()LString;", start);
        return templateId;
    }

    public void setTemplateId(String templateId) {
        long start = System.currentTimeMillis();
        this.templateId = templateId;
        Tracer.trace(ProjectMine.class, "setTemplateId", "(LString;)V", start);
    }

    public String getTitle() {
        long start = System.currentTimeMillis();
        String title = this.title;
        Tracer.trace(ProjectMine.class, "getTitle", "()LString;", start);
        return title;
    }

    public void setTitle(String title) {
        long start = System.currentTimeMillis();
        this.title = title;
        Tracer.trace(ProjectMine.class, "setTitle", "(LString;)V", start);
    }

    public String getUId() {
        long start = System.currentTimeMillis();
        String uId = this.uId;
        Tracer.trace(ProjectMine.class, "getUId", "()LString;", start);
        return uId;
    }

    public void setUId(String uId) {
        long start = System.currentTimeMillis();
        this.uId = uId;
        Tracer.trace(ProjectMine.class, "setUId", "(LString;)V", start);
    }

    public String getUpdate_at() {
        long start = System.currentTimeMillis();
        String update_at = this.update_at;
        Tracer.trace(ProjectMine.class, "getUpdate_at", "()LString;", start);
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        long start = System.currentTimeMillis();
        this.update_at = update_at;
        Tracer.trace(ProjectMine.class, "setUpdate_at", "(LString;)V", start);
    }

    public String getVideoSrc() {
        long start = System.currentTimeMillis();
        // Returns the result of UrlUtils.http on the stored value, not the field itself. So after
        // setVideoSrc(x) the getter need not return x, and code comparing with what insert queried
        // should read the raw field.
        String url = UrlUtils.http(this.videoSrc);
        Tracer.trace(ProjectMine.class, "getVideoSrc", "()LString;", start);
        return url;
    }

    public void setVideoSrc(String videoSrc) {
        long start = System.currentTimeMillis();
        this.videoSrc = videoSrc;
        Tracer.trace(ProjectMine.class, "setVideoSrc", "(LString;)V", start);
    }

    public String getMessage() {
        long start = System.currentTimeMillis();
        String message = this.message;
        Tracer.trace(ProjectMine.class, "getMessage", "()LString;", start);
        return message;
    }

    public void setMessage(String message) {
        long start = System.currentTimeMillis();
        this.message = message;
        Tracer.trace(ProjectMine.class, "setMessage", "(LString;)V", start);
    }

    public int getCode() {
        long start = System.currentTimeMillis();
        int code = this.code;
        Tracer.trace(ProjectMine.class, "getCode", "()I", start);
        return code;
    }

    public void setCode(int code) {
        long start = System.currentTimeMillis();
        this.code = code;
        Tracer.trace(ProjectMine.class, "setCode", "(I)V", start);
    }

    /**
     * Leaves every reference field null and every number 0, with canTemplateShare true from its
     * initializer.
     */
    public ProjectMine() {
        long start = System.currentTimeMillis();
        Tracer.trace(ProjectMine.class, "<init>", "()V", start);
    }

    /**
     * The argument order is not the field order: templateProductId comes right after productId and
     * before sessionId. Both are longs, so passing them in swapped order still compiles and
     * silently stores each in the other's field.
     */
    public ProjectMine(Long localId, String localUrl, String config, String createdAt, String id, long intId, String likeCount, Integer playCount, String posterSrc, long productId, long templateProductId, String sessionId, int status, String templateId, String title, String uId, String update_at, String videoSrc, int code, String message, String imgPreview, int localWidth, int localHeight, boolean canTemplateShare) {
        long start = System.currentTimeMillis();
        this.localId = localId;
        this.localUrl = localUrl;
        this.config = config;
        this.createdAt = createdAt;
        this.id = id;
        this.intId = intId;
        this.likeCount = likeCount;
        this.playCount = playCount;
        this.posterSrc = posterSrc;
        this.productId = productId;
        this.templateProductId = templateProductId;
        this.sessionId = sessionId;
        this.status = status;
        this.templateId = templateId;
        this.title = title;
        this.uId = uId;
        this.update_at = update_at;
        this.videoSrc = videoSrc;
        this.code = code;
        this.message = message;
        this.imgPreview = imgPreview;
        this.localWidth = localWidth;
        this.localHeight = localHeight;
        this.canTemplateShare = canTemplateShare;
        Tracer.trace(ProjectMine.class, "<init>",
                "(LLong;LString;LString;LString;LString;JLString;LInteger;LString;JJLString;ILString;LString;LString;LString;LString;ILString;LString;IIZ)V",
                start);
    }

    /**
     * Takes the same arguments as the 24-argument overload minus templateProductId, which stays 0.
     * The two overloads differ only by that one long in the middle, so the number of arguments
     * alone decides which one a call binds to.
     */
    public ProjectMine(Long localId, String localUrl, String config, String createdAt, String id, long intId, String likeCount, Integer playCount, String posterSrc,long productId, String sessionId, int status, String templateId, String title, String uId, String update_at, String videoSrc, int code, String message, String imgPreview, int localWidth, int localHeight, boolean canTemplateShare) {
        long start = System.currentTimeMillis();
        this.localId = localId;
        this.localUrl = localUrl;
        this.config = config;
        this.createdAt = createdAt;
        this.id = id;
        this.intId = intId;
        this.likeCount = likeCount;
        this.playCount = playCount;
        this.posterSrc = posterSrc;
        this.productId = productId;
        this.sessionId = sessionId;
        this.status = status;
        this.templateId = templateId;
        this.title = title;
        this.uId = uId;
        this.update_at = update_at;
        this.videoSrc = videoSrc;
        this.code = code;
        this.message = message;
        this.imgPreview = imgPreview;
        this.localWidth = localWidth;
        this.localHeight = localHeight;
        this.canTemplateShare = canTemplateShare;
        Tracer.trace(ProjectMine.class, "<init>",
                "(LLong;LString;LString;LString;LString;JLString;LInteger;LString;JLString;ILString;LString;LString;LString;LString;ILString;LString;IIZ)V",
                start);
    }

    public int getLocalWidth() {
        long start = System.currentTimeMillis();
        int localWidth = this.localWidth;
        Tracer.trace(ProjectMine.class, "getLocalWidth", "()I", start);
        return localWidth;
    }

    public void setLocalWidth(int localWidth) {
        long start = System.currentTimeMillis();
        this.localWidth = localWidth;
        Tracer.trace(ProjectMine.class, "setLocalWidth", "(I)V", start);
    }

    public int getLocalHeight() {
        long start = System.currentTimeMillis();
        int localHeight = this.localHeight;
        Tracer.trace(ProjectMine.class, "getLocalHeight", "()I", start);
        return localHeight;
    }

    public void setLocalHeight(int localHeight) {
        long start = System.currentTimeMillis();
        this.localHeight = localHeight;
        Tracer.trace(ProjectMine.class, "setLocalHeight", "(I)V", start);
    }

    public String getImgPreview() {
        long start = System.currentTimeMillis();
        String imgPreview = this.imgPreview;
        Tracer.trace(ProjectMine.class, "getImgPreview", "()LString;", start);
        return imgPreview;
    }

    public void setImgPreview(String imgPreview) {
        long start = System.currentTimeMillis();
        this.imgPreview = imgPreview;
        Tracer.trace(ProjectMine.class, "setImgPreview", "(LString;)V", start);
    }

    /**
     * Returns the same field as getCanTemplateShare. The two accessors are interchangeable.
     */
    public boolean isCanTemplateShare() {
        long start = System.currentTimeMillis();
        boolean canTemplateShare = this.canTemplateShare;
        Tracer.trace(ProjectMine.class, "isCanTemplateShare", "()Z", start);
        return canTemplateShare;
    }

    public void setCanTemplateShare(boolean canTemplateShare) {
        long start = System.currentTimeMillis();
        this.canTemplateShare = canTemplateShare;
        Tracer.trace(ProjectMine.class, "setCanTemplateShare", "(Z)V", start);
    }

    /**
     * With a null id this returns after tracing and never opens a database session. Otherwise
     * greenDAO's deleteByKey removes the row whose primary key equals id.
     */
    public static void delete(Long id) {
        long start = System.currentTimeMillis();
        if (id == null) {
            // Each early exit calls Tracer.trace itself, so every return path reports its start
            // time, not only the last one.
            Tracer.trace(ProjectMine.class, "delete", "(LLong;)V", start);
            return;
        }
        // The DAO is looked up again through GreenDaoHelper and ApplicationHolder on each call,
        // not held in a field, so these static methods keep no state between calls.
        GreenDaoHelper.get(ApplicationHolder.getApplication()).getSession().getProjectMineDao().deleteByKey(id);
        Tracer.trace(ProjectMine.class, "delete", "(LLong;)V", start);
    }

    /**
     * Stores a record only if it is non-null, has a non-empty localUrl and has no stored match on
     * its raw videoSrc. For example, localUrl "" stores nothing. A record with a localUrl and a
     * null videoSrc skips the lookup and is inserted on every call, so repeated calls add repeated
     * rows.
     */
    public static void insert(ProjectMine projectMine) {
        long start = System.currentTimeMillis();
        if (projectMine == null) {
            Tracer.trace(ProjectMine.class, "insert", "(LProjectMine;)V", start);
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either one ends the call without
        // touching the database.
        if (TextUtils.isEmpty(projectMine.localUrl)) {
            Tracer.trace(ProjectMine.class, "insert", "(LProjectMine;)V", start);
            return;
        }
        ProjectMineDao projectMineDao = GreenDaoHelper.get(ApplicationHolder.getApplication()).getSession().getProjectMineDao();
        ProjectMine projectMine2 = null;
        if (projectMine.videoSrc != null) {
            // The DAO query compares ProjectMineDao.Properties.VideoSrc against the raw field, not
            // against getVideoSrc's transformed value. greenDAO's unique() returns null when no
            // row matches and throws when more than one row matches.
            projectMine2 = projectMineDao.queryBuilder().where(ProjectMineDao.Properties.VideoSrc.eq(projectMine.videoSrc)).unique();
        }
        // Skip projects whose video is already stored
        if (projectMine2 == null) {
            // Reached both when videoSrc is null, since the lookup above never runs, and when no
            // stored row has the same raw videoSrc.
            projectMineDao.insert(projectMine);
        }
        // Runs whether or not a row was added, so the trace alone does not show if an insert
        // happened.
        Tracer.trace(ProjectMine.class, "insert", "(LProjectMine;)V", start);
    }

    /**
     * Duplicates isCanTemplateShare and reads the same field.
     */
    public boolean getCanTemplateShare() {
        long start = System.currentTimeMillis();
        boolean canTemplateShare = this.canTemplateShare;
        Tracer.trace(ProjectMine.class, "getCanTemplateShare", "()Z", start);
        return canTemplateShare;
    }


    /**
     * Returns 0 for a record built by the no-arg or 23-argument constructor unless
     * setTemplateProductId was called afterwards.
     */
    public long getTemplateProductId() {
        long start = System.currentTimeMillis();
        long templateProductId = this.templateProductId;
        Tracer.trace(ProjectMine.class, "getTemplateProductId", "()J", start);
        return templateProductId;
    }

    public void setTemplateProductId(long templateProductId) {
        long start = System.currentTimeMillis();
        this.templateProductId = templateProductId;
        Tracer.trace(ProjectMine.class, "setTemplateProductId", "(J)V", start);
    }
}
