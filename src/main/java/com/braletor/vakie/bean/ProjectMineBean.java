/*
 * Serializable record of one user project that combines server fields, including the response code
 * and message, with local fields such as a local database key, local file URL and frame size.
 * Static helpers persist it through greenDAO: delete removes a row by local key, and insert copies
 * every field into a ProjectMine entity. Insert skips beans without a local URL and, when a video
 * source is set, skips it if a row with the same video source already exists. The remaining
 * members are plain accessors and two constructors that differ only in whether templateProductId
 * is set.
 */
package com.braletor.vakie.bean;

import android.text.TextUtils;

import com.braletor.vakie.database.GreenDaoHelper;
import com.braletor.vakie.database.ProjectMineDao;
import com.braletor.vakie.utils.ApplicationHolder;
import com.braletor.vakie.utils.ImageUrlUtils;

import java.io.Serializable;

public class ProjectMineBean implements Serializable {

    /**
     * Fixed so previously serialized instances still deserialize after field changes; altering it
     * makes stored copies unreadable.
     */
    private static final long serialVersionUID = -4438997115490382107L;
    /**
     * Local database key used by delete; package-private, and insert reads it directly.
     */
    Long localId;
    /**
     * insert ignores any bean whose localUrl is null or empty.
     */
    String localUrl;

    private int code;
    private String message;

    private String config;
    private String createdAt;
    private String id;
    private long intId;
    private String likeCount;
    /**
     * Boxed, so it can be null, and callers unboxing it must check.
     */
    private Integer playCount;
    private String posterSrc;
    private long productId;
    private String sessionId;
    private int status;
    private String templateId;
    private String title;
    private String uId;
    private String update_at;
    private String videoSrc;
    private String imgPreview;
    private int localWidth;
    private int localHeight;
    /**
     * Default true applies only to the no-arg constructor; both full constructors overwrite it.
     */
    private boolean canTemplateShare = true;

    /**
     * Only the 24-argument constructor and the setter assign this; the 23-argument constructor
     * leaves it at 0.
     */
    private long templateProductId;//模板的productId

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getIntId() {
        return intId;
    }

    public void setIntId(long intId) {
        this.intId = intId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public String getPosterSrc() {
        return posterSrc;
    }

    public void setPosterSrc(String posterSrc) {
        this.posterSrc = posterSrc;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * The stored field stays raw; only this getter adds the prefix. insert reads the raw field, so
     * duplicate detection compares unprefixed values.
     */
    public String getVideoSrc() {
        return ImageUrlUtils.addHttpPrefix(videoSrc);
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ProjectMineBean() {
    }

    /**
     * 23 arguments: leaves templateProductId at its default of 0.
     */
    public ProjectMineBean(Long localId, String localUrl, String config, String createdAt, String id, long intId, String likeCount, Integer playCount, String posterSrc, long productId, String sessionId, int status, String templateId, String title, String uId, String update_at, String videoSrc, int code, String message, String imgPreview, int localWidth, int localHeight, boolean canTemplateShare) {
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
    }

    /**
     * 24 arguments: the same as above, plus templateProductId placed after productId.
     */
    public ProjectMineBean(Long localId, String localUrl, String config, String createdAt, String id, long intId, String likeCount, Integer playCount, String posterSrc, long productId, long templateProductId, String sessionId, int status, String templateId, String title, String uId, String update_at, String videoSrc, int code, String message, String imgPreview, int localWidth, int localHeight, boolean canTemplateShare) {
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
    }

    public int getLocalWidth() {
        return localWidth;
    }

    public void setLocalWidth(int localWidth) {
        this.localWidth = localWidth;
    }

    public int getLocalHeight() {
        return localHeight;
    }

    public void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    public String getImgPreview() {
        return imgPreview;
    }

    public void setImgPreview(String imgPreview) {
        this.imgPreview = imgPreview;
    }

    public boolean isCanTemplateShare() {
        return canTemplateShare;
    }

    public void setCanTemplateShare(boolean canTemplateShare) {
        this.canTemplateShare = canTemplateShare;
    }

    /**
     * A null key is ignored; otherwise the row with that local key is deleted.
     */
    public static void delete(Long id) {
        if (id == null) {
            return;
        }
        ProjectMineDao projectDao = GreenDaoHelper.get(ApplicationHolder.getApplication()).getSession().getProjectMineDao();

        projectDao.deleteByKey(id);
    }

    /**
     * Silently does nothing for a null bean or an empty localUrl, so callers get no signal that
     * nothing was stored.
     */
    public static void insert(ProjectMineBean templateProjectDb) {
        if (templateProjectDb == null) {
            return;
        }

        if (TextUtils.isEmpty(templateProjectDb.localUrl)) {
            return;
        }
        ProjectMineDao projectDao = GreenDaoHelper.get(ApplicationHolder.getApplication()).getSession().getProjectMineDao();
        ProjectMine selectOld = null;
        // A null videoSrc skips the lookup, so such beans are always inserted and repeated calls
        // store duplicates.
        if (templateProjectDb.videoSrc != null) {
            // greenDAO's unique() returns null when no row matches, which leads to the insert
            // below.
            selectOld = projectDao.queryBuilder().where(ProjectMineDao.Properties.VideoSrc.eq(templateProjectDb.videoSrc)).unique();
        }
        if (selectOld == null) {
            ProjectMineBean b = templateProjectDb;
            // Arguments must follow ProjectMine's constructor order exactly; swapping two of the
            // same type would compile and store wrong values.
            projectDao.insert(new ProjectMine(b.localId, b.localUrl, b.config, b.createdAt, b.id, b.intId, b.likeCount, b.playCount,
                    b.posterSrc, b.productId, b.templateProductId, b.sessionId, b.status, b.templateId, b.title, b.uId, b.update_at,
                    b.videoSrc, b.code, b.message, b.imgPreview, b.localWidth, b.localHeight, b.canTemplateShare));
        }
    }

    /**
     * Returns the same field as isCanTemplateShare under a second getter name.
     */
    public boolean getCanTemplateShare() {
        return canTemplateShare;
    }

    public long getTemplateProductId() {
        return templateProductId;
    }

    public void setTemplateProductId(long templateProductId) {
        this.templateProductId = templateProductId;
    }
}
