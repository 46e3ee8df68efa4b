/*
 * Reads the installed package's version name and code from the package manager once and keeps each
 * in a static field, so later calls return the stored value without asking again.
 */
package com.dordeno.mobile.component.utils;

public class AppVersionUtils {
    private static String versionName;
    private static long versionCode;

    public static String getAppVersionName(){
        // A null field means not yet read; an empty name is stored as read, so it also counts as
        // cached and is returned as is.
        if(versionName != null)
            return versionName;
        try{
            versionName = AppHolder.getApplication().getPackageManager()
                    .getPackageInfo(AppHolder.getApplication().getPackageName(), 0).versionName;
            if(versionName != null && versionName.length() > 0)
                return versionName;
            else
                return "";
        }catch(Exception e){
            return versionName;
        }
    }

    public static long getAppVersionCode(){
        // Zero doubles as the not-yet-read marker, so a package whose code is 0 is looked up again
        // on every call.
        if(versionCode != 0)
            return versionCode;
        try{
            versionCode = AppHolder.getApplication().getPackageManager().getPackageInfo(AppHolder.getApplication().getPackageName(), 0).versionCode;
            if(versionCode > 0)
                return versionCode;
            else
                return 0;
        }catch(Exception e){
            return versionCode;
        }
    }
}
