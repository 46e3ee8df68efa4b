/*
 * Plain mutable holder with public fields and no behaviour; every field keeps its Java default (0,
 * false or null) until the engine fills it.
 */
package com.dordeno.mobile.component.template;

import java.util.List;

/**
 * A template file's info as the engine reads it; XytManager copies it into an XytInfo record.
 */
public class TemplateInfo {
    public long ttidLong;
    public int templateType;
    public String extraInfo;
    public String title;
    public int catagoryId;
    public int version;
    public int layoutFlag;
    public int streamWidth;
    public int streamHeight;
    public boolean needDownload;
    public int configureCount;
    public List<Long> subPasterIds;
}
