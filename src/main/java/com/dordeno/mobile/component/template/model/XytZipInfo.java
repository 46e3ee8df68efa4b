/*
 * Holds one row of the xyt_zip table as a plain object: each annotated public field is bound by
 * DbMapping to the column named in its annotation, and id is marked as the primary key. Every
 * getter and setter reads or writes exactly one field, capturing System.currentTimeMillis() on
 * entry and passing it to Tracer.record once the access is done, along with the class, the method
 * name and a signature-style descriptor string. The two constructors do the same around their
 * bodies. Because the fields are public, code that touches them directly makes no Tracer.record
 * call.
 */
package com.dordeno.mobile.component.template.model;

import com.elnerex.db.annotation.DbMapping;
import com.velnonex.trace.Tracer;

/**
 * The class-level mapping names the table, and each field-level annotation below names one of its
 * columns, one per field.
 */
@DbMapping(tableName = "xyt_zip")
public class XytZipInfo {
    /**
     * This is the only field with primaryKey = true and the only boxed one, so it can hold null.
     * The no-argument constructor leaves it null, and a caller that unboxes getId() then gets a
     * NullPointerException.
     */
    @DbMapping(columnName = "id", primaryKey = true)
    public Long id;

    /**
     * Kept in its own column beside ttidHexStr. No code in this class converts between the two,
     * and each setter changes only its own field.
     */
    @DbMapping(columnName = "ttidLong")
    public long ttidLong;

    @DbMapping(columnName = "ttidHexStr")
    public String ttidHexStr;

    @DbMapping(columnName = "templateType")
    public int templateType;

    @DbMapping(columnName = "hasThumbnailInXyt")
    public boolean hasThumbnailInXyt;

    @DbMapping(columnName = "dirPath")
    public String dirPath;

    @DbMapping(columnName = "mainXytPath")
    public String mainXytPath;

    @DbMapping(columnName = "extraInfo")
    public String extraInfo;

    @DbMapping(columnName = "title")
    public String title;

    /**
     * The columnName string spells catagoryID exactly as the field does; the annotation value, not
     * the field name, is what is passed to DbMapping.
     */
    @DbMapping(columnName = "catagoryID")
    public int catagoryID;

    @DbMapping(columnName = "version")
    public int version;

    @DbMapping(columnName = "layoutFlag")
    public int layoutFlag;

    @DbMapping(columnName = "subPasterId")
    public String subPasterId;

    @DbMapping(columnName = "streamWidth")
    public int streamWidth;

    @DbMapping(columnName = "streamHeight")
    public int streamHeight;

    @DbMapping(columnName = "needDownload")
    public boolean needDownload;


    /**
     * Like the other primitive fields, this defaults to 0 when the no-argument constructor is
     * used.
     */
    @DbMapping(columnName = "configureCount")
    public int configureCount;


    /**
     * The field is copied into a local before Tracer.record is called, so the value returned is
     * the one read before the trace call rather than re-read after it.
     */
    public Long getId() {
        // The time is taken before the field is touched and handed over afterwards, so the value
        // passed reflects entry into the method, not the moment of the trace call.
        long currentTimeMillis = System.currentTimeMillis();
        Long id = this.id;
        // The descriptor is a hand-written literal in JVM-style notation; ()LLong; means no
        // arguments and a Long return. It is not derived from the method, so renaming or retyping
        // the method requires editing this string too.
        Tracer.record(XytZipInfo.class, "getId", "()LLong;", currentTimeMillis);
        return id;
    }

    /**
     * Accepts null, which clears the primary key on this object; nothing here checks the value.
     */
    public void setId(Long id) {
        long currentTimeMillis = System.currentTimeMillis();
        this.id = id;
        Tracer.record(XytZipInfo.class, "setId", "(LLong;)V", currentTimeMillis);
    }

    /**
     * Returns the primitive long, so an unset value reads as 0 rather than null; the J in the
     * descriptor below is the JVM code for long.
     */
    public long getTtidLong() {
        long currentTimeMillis = System.currentTimeMillis();
        long ttidLong = this.ttidLong;
        Tracer.record(XytZipInfo.class, "getTtidLong", "()J", currentTimeMillis);
        return ttidLong;
    }

    public void setTtidLong(long ttidLong) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ttidLong = ttidLong;
        Tracer.record(XytZipInfo.class, "setTtidLong", "(J)V", currentTimeMillis);
    }

    public String getTtidHexStr() {
        long currentTimeMillis = System.currentTimeMillis();
        String ttidHexStr = this.ttidHexStr;
        Tracer.record(XytZipInfo.class, "getTtidHexStr", "()LString;", currentTimeMillis);
        return ttidHexStr;
    }

    public void setTtidHexStr(String ttidHexStr) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ttidHexStr = ttidHexStr;
        Tracer.record(XytZipInfo.class, "setTtidHexStr", "(LString;)V", currentTimeMillis);
    }

    /**
     * This boolean getter is named get rather than is. The descriptor ()Z marks a boolean return.
     */
    public boolean getHasThumbnailInXyt() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasThumbnailInXyt = this.hasThumbnailInXyt;
        Tracer.record(XytZipInfo.class, "getHasThumbnailInXyt", "()Z", currentTimeMillis);
        return hasThumbnailInXyt;
    }

    public void setHasThumbnailInXyt(boolean hasThumbnailInXyt) {
        long currentTimeMillis = System.currentTimeMillis();
        this.hasThumbnailInXyt = hasThumbnailInXyt;
        Tracer.record(XytZipInfo.class, "setHasThumbnailInXyt", "(Z)V", currentTimeMillis);
    }

    /**
     * Returns the stored path as given, with no normalisation. It is null unless a setter or the
     * full constructor supplied one.
     */
    public String getDirPath() {
        long currentTimeMillis = System.currentTimeMillis();
        String dirPath = this.dirPath;
        Tracer.record(XytZipInfo.class, "getDirPath", "()LString;", currentTimeMillis);
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        long currentTimeMillis = System.currentTimeMillis();
        this.dirPath = dirPath;
        Tracer.record(XytZipInfo.class, "setDirPath", "(LString;)V", currentTimeMillis);
    }

    public String getMainXytPath() {
        long currentTimeMillis = System.currentTimeMillis();
        String mainXytPath = this.mainXytPath;
        Tracer.record(XytZipInfo.class, "getMainXytPath", "()LString;", currentTimeMillis);
        return mainXytPath;
    }

    public void setMainXytPath(String mainXytPath) {
        long currentTimeMillis = System.currentTimeMillis();
        this.mainXytPath = mainXytPath;
        Tracer.record(XytZipInfo.class, "setMainXytPath", "(LString;)V", currentTimeMillis);
    }

    public String getExtraInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        String extraInfo = this.extraInfo;
        Tracer.record(XytZipInfo.class, "getExtraInfo", "()LString;", currentTimeMillis);
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        this.extraInfo = extraInfo;
        Tracer.record(XytZipInfo.class, "setExtraInfo", "(LString;)V", currentTimeMillis);
    }

    /**
     * The accessors for createTime sit before its field declaration. Java lets methods refer to an
     * instance field declared later in the class, so the order has no effect.
     */
    public long getCreateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long createTime = this.createTime;
        Tracer.record(XytZipInfo.class, "getCreateTime", "()J", currentTimeMillis);
        return createTime;
    }

    public void setCreateTime(long createTime) {
        long currentTimeMillis = System.currentTimeMillis();
        this.createTime = createTime;
        Tracer.record(XytZipInfo.class, "setCreateTime", "(J)V", currentTimeMillis);
    }

    /**
     * Mapped like the other fields and set last by the full constructor, matching the final J in
     * that constructor's descriptor.
     */
    @DbMapping(columnName = "createTime")
    public long createTime;

    public int getTemplateType() {
        long currentTimeMillis = System.currentTimeMillis();
        int templateType = this.templateType;
        Tracer.record(XytZipInfo.class, "getTemplateType", "()I", currentTimeMillis);
        return templateType;
    }

    public void setTemplateType(int templateType) {
        long currentTimeMillis = System.currentTimeMillis();
        this.templateType = templateType;
        Tracer.record(XytZipInfo.class, "setTemplateType", "(I)V", currentTimeMillis);
    }

    public String getTitle() {
        long currentTimeMillis = System.currentTimeMillis();
        String title = this.title;
        Tracer.record(XytZipInfo.class, "getTitle", "()LString;", currentTimeMillis);
        return title;
    }

    public void setTitle(String title) {
        long currentTimeMillis = System.currentTimeMillis();
        this.title = title;
        Tracer.record(XytZipInfo.class, "setTitle", "(LString;)V", currentTimeMillis);
    }

    public int getCatagoryID() {
        long currentTimeMillis = System.currentTimeMillis();
        int catagoryID = this.catagoryID;
        Tracer.record(XytZipInfo.class, "getCatagoryID", "()I", currentTimeMillis);
        return catagoryID;
    }

    public void setCatagoryID(int catagoryID) {
        long currentTimeMillis = System.currentTimeMillis();
        this.catagoryID = catagoryID;
        Tracer.record(XytZipInfo.class, "setCatagoryID", "(I)V", currentTimeMillis);
    }

    public int getVersion() {
        long currentTimeMillis = System.currentTimeMillis();
        int version = this.version;
        Tracer.record(XytZipInfo.class, "getVersion", "()I", currentTimeMillis);
        return version;
    }

    public void setVersion(int version) {
        long currentTimeMillis = System.currentTimeMillis();
        this.version = version;
        Tracer.record(XytZipInfo.class, "setVersion", "(I)V", currentTimeMillis);
    }

    public int getLayoutFlag() {
        long currentTimeMillis = System.currentTimeMillis();
        int layoutFlag = this.layoutFlag;
        Tracer.record(XytZipInfo.class, "getLayoutFlag", "()I", currentTimeMillis);
        return layoutFlag;
    }

    public void setLayoutFlag(int layoutFlag) {
        long currentTimeMillis = System.currentTimeMillis();
        this.layoutFlag = layoutFlag;
        Tracer.record(XytZipInfo.class, "setLayoutFlag", "(I)V", currentTimeMillis);
    }

    /**
     * Width and height are independent ints; nothing here checks that they are positive or keeps
     * them as a pair.
     */
    public int getStreamWidth() {
        long currentTimeMillis = System.currentTimeMillis();
        int streamWidth = this.streamWidth;
        Tracer.record(XytZipInfo.class, "getStreamWidth", "()I", currentTimeMillis);
        return streamWidth;
    }

    public void setStreamWidth(int streamWidth) {
        long currentTimeMillis = System.currentTimeMillis();
        this.streamWidth = streamWidth;
        Tracer.record(XytZipInfo.class, "setStreamWidth", "(I)V", currentTimeMillis);
    }

    public int getStreamHeight() {
        long currentTimeMillis = System.currentTimeMillis();
        int streamHeight = this.streamHeight;
        Tracer.record(XytZipInfo.class, "getStreamHeight", "()I", currentTimeMillis);
        return streamHeight;
    }

    public void setStreamHeight(int streamHeight) {
        long currentTimeMillis = System.currentTimeMillis();
        this.streamHeight = streamHeight;
        Tracer.record(XytZipInfo.class, "setStreamHeight", "(I)V", currentTimeMillis);
    }

    /**
     * Returns whatever the public field holds. Inside this class, only setNeedDownload and the
     * full constructor assign needDownload.
     */
    public boolean getNeedDownload() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean needDownload = this.needDownload;
        Tracer.record(XytZipInfo.class, "getNeedDownload", "()Z", currentTimeMillis);
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        long currentTimeMillis = System.currentTimeMillis();
        this.needDownload = needDownload;
        Tracer.record(XytZipInfo.class, "setNeedDownload", "(Z)V", currentTimeMillis);
    }

    public int getConfigureCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int configureCount = this.configureCount;
        Tracer.record(XytZipInfo.class, "getConfigureCount", "()I", currentTimeMillis);
        return configureCount;
    }

    public void setConfigureCount(int configureCount) {
        long currentTimeMillis = System.currentTimeMillis();
        this.configureCount = configureCount;
        Tracer.record(XytZipInfo.class, "setConfigureCount", "(I)V", currentTimeMillis);
    }

    /**
     * May return null, since the no-argument constructor leaves every String field null and the
     * full constructor stores whatever it is passed.
     */
    public String getSubPasterId() {
        long currentTimeMillis = System.currentTimeMillis();
        String subPasterId = this.subPasterId;
        Tracer.record(XytZipInfo.class, "getSubPasterId", "()LString;", currentTimeMillis);
        return subPasterId;
    }

    public void setSubPasterId(String subPasterId) {
        long currentTimeMillis = System.currentTimeMillis();
        this.subPasterId = subPasterId;
        Tracer.record(XytZipInfo.class, "setSubPasterId", "(LString;)V", currentTimeMillis);
    }

    /**
     * Assigns all eighteen mapped fields from the parameters, in the order of the descriptor
     * below, with createTime last even though its field is declared near the middle. No argument
     * is checked, so null strings and a null id are stored as given.
     */
    public XytZipInfo(Long id, long ttidLong, String ttidHexStr, int templateType, boolean hasThumbnailInXyt, String dirPath, String mainXytPath, String extraInfo, String title, int catagoryID, int version, int layoutFlag, String subPasterId, int streamWidth, int streamHeight, boolean needDownload, int configureCount, long createTime) {
        long currentTimeMillis = System.currentTimeMillis();
        this.id = id;
        this.ttidLong = ttidLong;
        this.ttidHexStr = ttidHexStr;
        this.templateType = templateType;
        this.hasThumbnailInXyt = hasThumbnailInXyt;
        this.dirPath = dirPath;
        this.mainXytPath = mainXytPath;
        this.extraInfo = extraInfo;
        this.title = title;
        this.catagoryID = catagoryID;
        this.version = version;
        this.layoutFlag = layoutFlag;
        this.subPasterId = subPasterId;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.needDownload = needDownload;
        this.configureCount = configureCount;
        this.createTime = createTime;
        Tracer.record(XytZipInfo.class, "<init>", "(LLong;JLString;IZLString;LString;LString;LString;IIILString;IIZIJ)V",
                currentTimeMillis);
    }

    /**
     * Leaves id and every String null, every number 0 and every boolean false; callers fill the
     * fields afterwards through the setters or by direct assignment.
     */
    public XytZipInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        // Records with the descriptor ()V, which tells this constructor apart from the full one
        // that shares the name <init>.
        Tracer.record(XytZipInfo.class, "<init>", "()V", currentTimeMillis);
    }
}
