/*
 * Lazily created singleton that exposes the country, region id, locale tag and a constant channel,
 * each computed on demand through RegionUtils.
 */
package com.braletor.vakie.utils;

public class AppInfo {
    private static volatile AppInfo instance;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still create
     * exactly one instance.
     */
    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    private AppInfo(){}
    public String getCountry() {
        //"国家"
        return RegionUtils.getCountryCode();
    }

    /**
     * The numeric region from detectRegion is returned as text, for example 7 becomes "7".
     */
    public String getRegionId() {
        //地区
        return RegionUtils.detectRegion(ApplicationHolder.getApplication()) + "";
    }

    //获取语言
    public static String getLocaleTag() {
        return RegionUtils.getLocaleTag();
    }

    public String getChannel(){
        return "16";
    }
}
