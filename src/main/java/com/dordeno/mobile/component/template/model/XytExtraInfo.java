/*
 * Holds one Gson-mapped file record with its sub-template ID; filePath has no annotation, so Gson
 * reads and writes it under its own field name.
 */
package com.dordeno.mobile.component.template.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class XytExtraInfo {

    @SerializedName("fileID")
    public int fileID;

    @SerializedName("fileName")
    public String fileName;

    public String filePath;

    @SerializedName("subTemplateID")
    public int subTemplateID;

    public XytExtraInfo() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(XytExtraInfo.class, "<init>", "()V", start);
    }

}
