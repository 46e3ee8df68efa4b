/*
 * Describes one row of the xyt_info_v2 table: the @DbMapping annotations tie the class to that
 * table and each public field to a named column, with id as primary key. An instance comes either
 * from the all-fields constructor, whose parameters follow the field declaration order, or from
 * the empty constructor followed by setters. Each getter and setter does one plain field read or
 * write between a start stamp and a Tracer.logTiming call, so values pass through unchanged and
 * nothing is checked or derived. Because the fields are also public, code that uses them directly
 * skips that timing.
 */
package com.dordeno.mobile.component.template.model;

import com.elnerex.db.annotation.DbMapping;
import com.velnonex.trace.Tracer;

@DbMapping(tableName = "xyt_info_v2")
public class XytInfo {

    /**
     * Long rather than long, so a row object can exist with no key at all (null), while every
     * primitive field below starts at 0 or false.
     */
    @DbMapping(columnName = "id", primaryKey = true)
    public Long id;

    /**
     * Column and field names differ here: the column is xytZipId while the Java field and its
     * accessors keep xytZipttId, so anything that works by column name must use the annotation's
     * value.
     */
    @DbMapping(columnName = "xytZipId")
    public String xytZipttId;

    /**
     * ttidLong and ttidHexStr are two independent columns; nothing in this class converts one into
     * the other, so they agree only if the caller sets both.
     */
    @DbMapping(columnName = "ttidLong")
    public long ttidLong;

    @DbMapping(columnName = "ttidHexStr")
    public String ttidHexStr;

    @DbMapping(columnName = "templateType")
    public int templateType;

    @DbMapping(columnName = "filePath")
    public String filePath;

    @DbMapping(columnName = "fileName")
    public String fileName;

    /**
     * Stored as one text column; this class does not parse or validate its content.
     */
    @DbMapping(columnName = "extraInfo")
    public String extraInfo;

    @DbMapping(columnName = "title")
    public String title;

    @DbMapping(columnName = "fromType")
    public int fromType;

    @DbMapping(columnName = "catagoryID")
    public int catagoryID;

    @DbMapping(columnName = "version")
    public int version;

    @DbMapping(columnName = "layoutFlag")
    public int layoutFlag;

    /**
     * streamWidth and streamHeight are plain ints with no range check, so 0 is both the unset
     * default and a storable value.
     */
    @DbMapping(columnName = "streamWidth")
    public int streamWidth;

    @DbMapping(columnName = "streamHeight")
    public int streamHeight;

    /**
     * Kept as the caller's number with no unit conversion in this class.
     */
    @DbMapping(columnName = "createTime")
    public long createTime;

    @DbMapping(columnName = "subPasterId")
    public String subPasterId;

    /**
     * Primitive boolean, so an unset value reads as false; its getter is named getNeedDownload
     * rather than isNeedDownload.
     */
    @DbMapping(columnName = "needDownload")
    public boolean needDownload;

    @DbMapping(columnName = "configureCount")
    public int configureCount;

    /**
     * Each argument is assigned to the field of the same name without checks, so a null id or null
     * strings are stored as given.
     */
    public XytInfo(Long id, String xytZipttId, long ttidLong, String ttidHexStr, int templateType, String filePath, String fileName, String extraInfo,
                   String title, int fromType, int catagoryID, int version, int layoutFlag, int streamWidth, int streamHeight,
                   long createTime,
                   String subPasterId, boolean needDownload, int configureCount) {
        long start = System.currentTimeMillis();
        this.id = id;
        this.xytZipttId = xytZipttId;
        this.ttidLong = ttidLong;
        this.ttidHexStr = ttidHexStr;
        this.templateType = templateType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.extraInfo = extraInfo;
        this.title = title;
        this.fromType = fromType;
        this.catagoryID = catagoryID;
        this.version = version;
        this.layoutFlag = layoutFlag;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.createTime = createTime;
        this.subPasterId = subPasterId;
        this.needDownload = needDownload;
        this.configureCount = configureCount;
        Tracer.logTiming(XytInfo.class, "<init>", "(LLong;LString;JLString;ILString;LString;LString;LString;IIIIIIJLString;ZI)V", start);
    }

    /**
     * Leaves every field at its Java default: id and all strings null, numbers 0 and needDownload
     * false, until setters fill them.
     */
    public XytInfo() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(XytInfo.class, "<init>", "()V", start);
    }

    /**
     * Every accessor follows one pattern: stamp the time, copy the field to a local, log, then
     * return the local, so the returned value is the one read inside the timed span.
     */
    public Long getId() {
        long start = System.currentTimeMillis();
        Long re = this.id;
        Tracer.logTiming(XytInfo.class, "getId", "()LLong;", start);
        return re;
    }

    /**
     * Only the reference is stored; passing null clears the key.
     */
    public void setId(Long id) {
        long start = System.currentTimeMillis();
        this.id = id;
        Tracer.logTiming(XytInfo.class, "setId", "(LLong;)V", start);
    }

    public String getXytZipttId() {
        long start = System.currentTimeMillis();
        String re = this.xytZipttId;
        Tracer.logTiming(XytInfo.class, "getXytZipttId", "()LString;", start);
        return re;
    }

    /**
     * Writes the field that maps to the column xytZipId.
     */
    public void setXytZipttId(String xytZipttId) {
        long start = System.currentTimeMillis();
        this.xytZipttId = xytZipttId;
        Tracer.logTiming(XytInfo.class, "setXytZipttId", "(LString;)V", start);
    }

    public long getTtidLong() {
        long start = System.currentTimeMillis();
        long re = this.ttidLong;
        Tracer.logTiming(XytInfo.class, "getTtidLong", "()J", start);
        return re;
    }

    /**
     * Changing the numeric form here leaves ttidHexStr as it was.
     */
    public void setTtidLong(long ttidLong) {
        long start = System.currentTimeMillis();
        this.ttidLong = ttidLong;
        Tracer.logTiming(XytInfo.class, "setTtidLong", "(J)V", start);
    }

    public String getTtidHexStr() {
        long start = System.currentTimeMillis();
        String re = this.ttidHexStr;
        Tracer.logTiming(XytInfo.class, "getTtidHexStr", "()LString;", start);
        return re;
    }

    public void setTtidHexStr(String ttidHexStr) {
        long start = System.currentTimeMillis();
        this.ttidHexStr = ttidHexStr;
        Tracer.logTiming(XytInfo.class, "setTtidHexStr", "(LString;)V", start);
    }

    public String getFilePath() {
        long start = System.currentTimeMillis();
        String re = this.filePath;
        Tracer.logTiming(XytInfo.class, "getFilePath", "()LString;", start);
        return re;
    }

    public void setFilePath(String filePath) {
        long start = System.currentTimeMillis();
        this.filePath = filePath;
        Tracer.logTiming(XytInfo.class, "setFilePath", "(LString;)V", start);
    }

    public String getFileName() {
        long start = System.currentTimeMillis();
        String re = this.fileName;
        Tracer.logTiming(XytInfo.class, "getFileName", "()LString;", start);
        return re;
    }

    public void setFileName(String fileName) {
        long start = System.currentTimeMillis();
        this.fileName = fileName;
        Tracer.logTiming(XytInfo.class, "setFileName", "(LString;)V", start);
    }

    public String getExtraInfo() {
        long start = System.currentTimeMillis();
        String re = this.extraInfo;
        Tracer.logTiming(XytInfo.class, "getExtraInfo", "()LString;", start);
        return re;
    }

    public void setExtraInfo(String extraInfo) {
        long start = System.currentTimeMillis();
        this.extraInfo = extraInfo;
        Tracer.logTiming(XytInfo.class, "setExtraInfo", "(LString;)V", start);
    }

    public long getCreateTime() {
        long start = System.currentTimeMillis();
        long re = this.createTime;
        Tracer.logTiming(XytInfo.class, "getCreateTime", "()J", start);
        return re;
    }

    public void setCreateTime(long createTime) {
        long start = System.currentTimeMillis();
        this.createTime = createTime;
        Tracer.logTiming(XytInfo.class, "setCreateTime", "(J)V", start);
    }

    public int getTemplateType() {
        long start = System.currentTimeMillis();
        int re = this.templateType;
        Tracer.logTiming(XytInfo.class, "getTemplateType", "()I", start);
        return re;
    }

    /**
     * No set of allowed templateType values is enforced here; any int is kept.
     */
    public void setTemplateType(int templateType) {
        long start = System.currentTimeMillis();
        this.templateType = templateType;
        Tracer.logTiming(XytInfo.class, "setTemplateType", "(I)V", start);
    }

    public String getTitle() {
        long start = System.currentTimeMillis();
        String re = this.title;
        Tracer.logTiming(XytInfo.class, "getTitle", "()LString;", start);
        return re;
    }

    public void setTitle(String title) {
        long start = System.currentTimeMillis();
        this.title = title;
        Tracer.logTiming(XytInfo.class, "setTitle", "(LString;)V", start);
    }

    public int getCatagoryID() {
        long start = System.currentTimeMillis();
        int re = this.catagoryID;
        Tracer.logTiming(XytInfo.class, "getCatagoryID", "()I", start);
        return re;
    }

    /**
     * The accessor names keep the catagoryID spelling of the field and column.
     */
    public void setCatagoryID(int catagoryID) {
        long start = System.currentTimeMillis();
        this.catagoryID = catagoryID;
        Tracer.logTiming(XytInfo.class, "setCatagoryID", "(I)V", start);
    }

    public int getVersion() {
        long start = System.currentTimeMillis();
        int re = this.version;
        Tracer.logTiming(XytInfo.class, "getVersion", "()I", start);
        return re;
    }

    /**
     * This is a per-row field, separate from DaoMaster.SCHEMA_VERSION; setting it does not touch
     * the database schema.
     */
    public void setVersion(int version) {
        long start = System.currentTimeMillis();
        this.version = version;
        Tracer.logTiming(XytInfo.class, "setVersion", "(I)V", start);
    }

    public int getLayoutFlag() {
        long start = System.currentTimeMillis();
        int re = this.layoutFlag;
        Tracer.logTiming(XytInfo.class, "getLayoutFlag", "()I", start);
        return re;
    }

    /**
     * layoutFlag is kept as one int; no bits are split out or checked in this class.
     */
    public void setLayoutFlag(int layoutFlag) {
        long start = System.currentTimeMillis();
        this.layoutFlag = layoutFlag;
        Tracer.logTiming(XytInfo.class, "setLayoutFlag", "(I)V", start);
    }

    public int getStreamWidth() {
        long start = System.currentTimeMillis();
        int re = this.streamWidth;
        Tracer.logTiming(XytInfo.class, "getStreamWidth", "()I", start);
        return re;
    }

    /**
     * Width and height are set separately, so a row can hold width 1280 with height 0 until both
     * setters have run.
     */
    public void setStreamWidth(int streamWidth) {
        long start = System.currentTimeMillis();
        this.streamWidth = streamWidth;
        Tracer.logTiming(XytInfo.class, "setStreamWidth", "(I)V", start);
    }

    public int getStreamHeight() {
        long start = System.currentTimeMillis();
        int re = this.streamHeight;
        Tracer.logTiming(XytInfo.class, "getStreamHeight", "()I", start);
        return re;
    }

    public void setStreamHeight(int streamHeight) {
        long start = System.currentTimeMillis();
        this.streamHeight = streamHeight;
        Tracer.logTiming(XytInfo.class, "setStreamHeight", "(I)V", start);
    }

    public boolean getNeedDownload() {
        long start = System.currentTimeMillis();
        boolean re = this.needDownload;
        Tracer.logTiming(XytInfo.class, "getNeedDownload", "()Z", start);
        return re;
    }

    /**
     * Both this setter and getNeedDownload use the primitive, so there is no null state.
     */
    public void setNeedDownload(boolean needDownload) {
        long start = System.currentTimeMillis();
        this.needDownload = needDownload;
        Tracer.logTiming(XytInfo.class, "setNeedDownload", "(Z)V", start);
    }

    public int getConfigureCount() {
        long start = System.currentTimeMillis();
        int re = this.configureCount;
        Tracer.logTiming(XytInfo.class, "getConfigureCount", "()I", start);
        return re;
    }

    /**
     * The count is replaced, not incremented; a caller that counts must read it, add one and write
     * it back.
     */
    public void setConfigureCount(int configureCount) {
        long start = System.currentTimeMillis();
        this.configureCount = configureCount;
        Tracer.logTiming(XytInfo.class, "setConfigureCount", "(I)V", start);
    }

    public String getSubPasterId() {
        long start = System.currentTimeMillis();
        String re = this.subPasterId;
        Tracer.logTiming(XytInfo.class, "getSubPasterId", "()LString;", start);
        return re;
    }

    /**
     * subPasterId is a string column, so an empty string and null stay distinct values.
     */
    public void setSubPasterId(String subPasterId) {
        long start = System.currentTimeMillis();
        this.subPasterId = subPasterId;
        Tracer.logTiming(XytInfo.class, "setSubPasterId", "(LString;)V", start);
    }

    public int getFromType() {
        long start = System.currentTimeMillis();
        int re = this.fromType;
        Tracer.logTiming(XytInfo.class, "getFromType", "()I", start);
        return re;
    }

    /**
     * Like the other setters, it only writes the field and logs, with no check on fromType.
     */
    public void setFromType(int fromType) {
        long start = System.currentTimeMillis();
        this.fromType = fromType;
        Tracer.logTiming(XytInfo.class, "setFromType", "(I)V", start);
    }

}
