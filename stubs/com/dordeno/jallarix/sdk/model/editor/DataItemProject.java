// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.model.editor;

public class DataItemProject implements Cloneable {
    public String strPrjURL;
    public String strPrjExportURL;
    public String strPrjTitle;
    public int iIsModified;
    public int streamWidth;
    public int streamHeight;

    public boolean isMVPrj() {
        return false;
    }

    @Override
    public DataItemProject clone() throws CloneNotSupportedException {
        return (DataItemProject) super.clone();
    }
}
