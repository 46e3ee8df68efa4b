/*
 * Carries one template's data: identifiers, category, product, name, description, image address,
 * display type, sort key, timestamps, a hot count and a selection flag. Every value except the
 * flag is a String, so sort keys and timestamps compare as text unless the caller parses them.
 * Getters return the stored field, except getImageUrl, which passes the stored address through
 * UrlUtils.http on every read. Each method times itself and reports to Tracer.onMethodEnd just
 * before returning, and TemplateGroup inherits all of this.
 */
package com.braletor.vakie.bean;

import com.braletor.vakie.utils.UrlUtils;
import com.velnonex.trace.Tracer;

import java.io.Serializable;

/**
 * TemplateItem
 * Description：模板数据
 */
public class TemplateItem implements Serializable {
    /**
     * acquireKey is held as an opaque string and never read inside this class.
     */
    private String acquireKey;
    private String categoryId;
    private String createTime;
    private String description;
    /**
     * The class defines no equals or hashCode, so two items with the same id are still distinct
     * objects in sets and maps.
     */
    private String id;
    /**
     * Holds the raw value as set. Only getImageUrl transforms it, so tools that read the field
     * directly rather than through the getter see the untransformed string.
     */
    private String imageUrl;
    private String name;
    private String productId;
    private String showType;
    /**
     * Sort order kept as text. Under String comparison "10" sorts before "9", so numeric ordering
     * needs parsing first.
     */
    private String sort;
    private String updateTime;
    /**
     * Starts as an empty string rather than null, so getHotCount returns a non-null value until a
     * caller explicitly sets null.
     */
    private String hotCount = "";

    /**
     * Selection flag, false on creation. It is the only primitive field, so it can never be null.
     */
    private boolean select = false;

    /**
     * Field initializers run before this body, so hotCount and select already hold their defaults
     * when the trace call runs.
     */
    public TemplateItem() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodEnd(TemplateItem.class, "<init>", "()V", currentTimeMillis);
    }

    public String getAcquireKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String acquireKey = this.acquireKey;
        Tracer.onMethodEnd(TemplateItem.class, "getAcquireKey", "()LString;", currentTimeMillis);
        return acquireKey;
    }

    public void setAcquireKey(String acquireKey) {
        long currentTimeMillis = System.currentTimeMillis();
        this.acquireKey = acquireKey;
        Tracer.onMethodEnd(TemplateItem.class, "setAcquireKey", "(LString;)V", currentTimeMillis);
    }

    public String getCategoryId() {
        long currentTimeMillis = System.currentTimeMillis();
        String categoryId = this.categoryId;
        Tracer.onMethodEnd(TemplateItem.class, "getCategoryId", "()LString;", currentTimeMillis);
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        long currentTimeMillis = System.currentTimeMillis();
        this.categoryId = categoryId;
        Tracer.onMethodEnd(TemplateItem.class, "setCategoryId", "(LString;)V", currentTimeMillis);
    }

    public String getCreateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        String createTime = this.createTime;
        Tracer.onMethodEnd(TemplateItem.class, "getCreateTime", "()LString;", currentTimeMillis);
        return createTime;
    }

    public void setCreateTime(String createTime) {
        long currentTimeMillis = System.currentTimeMillis();
        this.createTime = createTime;
        Tracer.onMethodEnd(TemplateItem.class, "setCreateTime", "(LString;)V", currentTimeMillis);
    }

    public String getDescription() {
        long currentTimeMillis = System.currentTimeMillis();
        String description = this.description;
        Tracer.onMethodEnd(TemplateItem.class, "getDescription", "()LString;", currentTimeMillis);
        return description;
    }

    public void setDescription(String description) {
        long currentTimeMillis = System.currentTimeMillis();
        this.description = description;
        Tracer.onMethodEnd(TemplateItem.class, "setDescription", "(LString;)V", currentTimeMillis);
    }

    public String getId() {
        long currentTimeMillis = System.currentTimeMillis();
        String id = this.id;
        Tracer.onMethodEnd(TemplateItem.class, "getId", "()LString;", currentTimeMillis);
        return id;
    }

    public void setId(String id) {
        long currentTimeMillis = System.currentTimeMillis();
        this.id = id;
        Tracer.onMethodEnd(TemplateItem.class, "setId", "(LString;)V", currentTimeMillis);
    }

    public String getImageUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        // Converts on each call rather than storing the result, so calling setImageUrl and then
        // getImageUrl may not return the same string. A null stored value is passed to
        // UrlUtils.http as is.
        String url = UrlUtils.http(imageUrl);
        Tracer.onMethodEnd(TemplateItem.class, "getImageUrl", "()LString;", currentTimeMillis);
        return url;
    }

    /**
     * Stores the raw address. Any conversion happens later, in getImageUrl.
     */
    public void setImageUrl(String imageUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        this.imageUrl = imageUrl;
        Tracer.onMethodEnd(TemplateItem.class, "setImageUrl", "(LString;)V", currentTimeMillis);
    }

    public String getName() {
        long currentTimeMillis = System.currentTimeMillis();
        String name = this.name;
        Tracer.onMethodEnd(TemplateItem.class, "getName", "()LString;", currentTimeMillis);
        return name;
    }

    public void setName(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        this.name = name;
        Tracer.onMethodEnd(TemplateItem.class, "setName", "(LString;)V", currentTimeMillis);
    }

    public String getProductId() {
        long currentTimeMillis = System.currentTimeMillis();
        String productId = this.productId;
        Tracer.onMethodEnd(TemplateItem.class, "getProductId", "()LString;", currentTimeMillis);
        return productId;
    }

    public void setProductId(String productId) {
        long currentTimeMillis = System.currentTimeMillis();
        this.productId = productId;
        Tracer.onMethodEnd(TemplateItem.class, "setProductId", "(LString;)V", currentTimeMillis);
    }

    public String getShowType() {
        long currentTimeMillis = System.currentTimeMillis();
        String showType = this.showType;
        Tracer.onMethodEnd(TemplateItem.class, "getShowType", "()LString;", currentTimeMillis);
        return showType;
    }

    public void setShowType(String showType) {
        long currentTimeMillis = System.currentTimeMillis();
        this.showType = showType;
        Tracer.onMethodEnd(TemplateItem.class, "setShowType", "(LString;)V", currentTimeMillis);
    }

    public String getSort() {
        long currentTimeMillis = System.currentTimeMillis();
        String sort = this.sort;
        Tracer.onMethodEnd(TemplateItem.class, "getSort", "()LString;", currentTimeMillis);
        return sort;
    }

    public void setSort(String sort) {
        long currentTimeMillis = System.currentTimeMillis();
        this.sort = sort;
        Tracer.onMethodEnd(TemplateItem.class, "setSort", "(LString;)V", currentTimeMillis);
    }

    public String getUpdateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        String updateTime = this.updateTime;
        Tracer.onMethodEnd(TemplateItem.class, "getUpdateTime", "()LString;", currentTimeMillis);
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        long currentTimeMillis = System.currentTimeMillis();
        this.updateTime = updateTime;
        Tracer.onMethodEnd(TemplateItem.class, "setUpdateTime", "(LString;)V", currentTimeMillis);
    }

    public String getHotCount() {
        long currentTimeMillis = System.currentTimeMillis();
        String hotCount = this.hotCount;
        Tracer.onMethodEnd(TemplateItem.class, "getHotCount", "()LString;", currentTimeMillis);
        return hotCount;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setHotCount(String hotCount) {
        long currentTimeMillis = System.currentTimeMillis();
        this.hotCount = hotCount;
        Tracer.onMethodEnd(TemplateItem.class, "setHotCount", "(LString;)V", currentTimeMillis);
    }

    /**
     * Plain flag write with no side effects on other fields.
     */
    public void setSelect(boolean select) {
        long currentTimeMillis = System.currentTimeMillis();
        this.select = select;
        Tracer.onMethodEnd(TemplateItem.class, "setSelect", "(Z)V", currentTimeMillis);
    }

    public boolean isSelect() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean select = this.select;
        Tracer.onMethodEnd(TemplateItem.class, "isSelect", "()Z", currentTimeMillis);
        return select;
    }
}
