// Stand-in for the video SDK wrapper class of the same name (not in the tree); a template file here is a properties file (ttid, title, streamWidth, streamHeight): called members only, no native code.
package com.dordeno.jallarix.sdk.xyt;

import java.io.FileInputStream;
import java.util.Properties;

public class XytUtil {
    public static XytExtInfo getXytExtInfo(String path) {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(path)) {
            p.load(in);
        } catch (Exception e) {
            return null;
        }
        XytExtInfo info = new XytExtInfo();
        info.ttidLong = Long.decode(p.getProperty("ttid", "0"));
        info.title = p.getProperty("title", "");
        info.streamWidth = Integer.parseInt(p.getProperty("streamWidth", "720"));
        info.streamHeight = Integer.parseInt(p.getProperty("streamHeight", "1280"));
        return info;
    }
}
