/*
 * Decides at construction whether this run is a first install, an ordinary launch or an upgrade,
 * using the xy_media_source_info preference file. On a first run it records the install time and
 * version and seeds the last version with the current one; on later runs it reads the stored
 * install and last versions, then overwrites the last version with the running app's. The result
 * is fixed when the constructor returns, so one collector should be built per launch: a second one
 * in the same process would read the version just written and report a normal launch.
 */
package com.dordeno.mobile.platform.mediasource.info;

import android.content.Context;

import com.dordeno.mobile.platform.mediasource.device.AppVersionHelper;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

/**
 * 安装、升级、进入APP方式统计功能模块
 */
public class MediaSourceInfoCollector {
    private MediaSourceInfo mediaSourceInfo;

    /**
     * Classifies this launch by comparing stored values with the running app, then writes the
     * current version back so the next launch compares against it.
     */
    public MediaSourceInfoCollector(Context context) {
        // All reads and writes happen in this constructor, on the calling thread, through the
        // context as given.
        IVivaSharedPref sharedPref = VivaSharedPref.newInstance(context,
                "xy_media_source_info");
        mediaSourceInfo = new MediaSourceInfo();
        long installTimeOld = sharedPref.getLong("install_time", 0);
        // A missing or zero install time means first install; any nonzero stored time means the
        // app ran before.
        boolean firstInstall = installTimeOld == 0;
        // Both values are read once and used both to classify and to store, so what is stored
        // always matches what this launch compared.
        String currentVersionName = AppVersionHelper.getAppVersionName(context);
        long currentVersionCode = AppVersionHelper.getAppVersionCode(context);
        if (firstInstall) {
            //首次安装
            mediaSourceInfo.launchType = MediaSourceInfo.LaunchType.FirstInstallLaunch;
            mediaSourceInfo.installTime = System.currentTimeMillis();
            mediaSourceInfo.installVersionName = currentVersionName;
            mediaSourceInfo.installVersionCode = currentVersionCode;
            // Writing a nonzero install_time is what marks the app as installed for the next
            // launch's test.
            sharedPref.setLong("install_time", mediaSourceInfo.installTime);
            sharedPref.setString("install_version_name",
                    mediaSourceInfo.installVersionName);
            sharedPref.setLong("install_version_code",
                    mediaSourceInfo.installVersionCode);

            // On first install the last version equals the install version, since no earlier
            // launch exists.
            mediaSourceInfo.lastVersionName = currentVersionName;
            mediaSourceInfo.lastVersionCode = currentVersionCode;
            sharedPref.setString("last_version_name",
                    mediaSourceInfo.installVersionName);
            sharedPref.setLong("last_version_code",
                    mediaSourceInfo.installVersionCode);
        } else {
            //非第一次安装
            mediaSourceInfo.installTime = sharedPref
                    .getLong("install_time", 0);
            mediaSourceInfo.installVersionName = sharedPref
                    .getString("install_version_name", null);
            mediaSourceInfo.installVersionCode = sharedPref
                    .getLong("install_version_code", 0);

            mediaSourceInfo.lastVersionName = sharedPref
                    .getString("last_version_name", null);
            mediaSourceInfo.lastVersionCode = sharedPref.getLong("last_version_code", 0);

            // The previous last version is read above before this overwrite, so the info holds the
            // prior launch's version while the store now holds the current one.
            sharedPref.setString("last_version_name",currentVersionName);
            sharedPref.setLong("last_version_code",currentVersionCode);

            // Only the version code decides this. Any different code, higher or lower, counts as
            // an upgrade, and a changed name with the same code is a normal launch.
            if (mediaSourceInfo.lastVersionCode == currentVersionCode) {
                mediaSourceInfo.launchType = MediaSourceInfo.LaunchType.NormalLaunch;
            } else {
                // Example: a stored last code of 41 and a running code of 42 land here as
                // UpgradeLaunch; since 42 was just written, the next launch compares 42 with 42
                // and gets NormalLaunch.
                mediaSourceInfo.launchType = MediaSourceInfo.LaunchType.UpgradeLaunch;
            }
        }

    }

    /**
     * Returns the same object on every call, so callers share it and can change its public fields.
     */
    public MediaSourceInfo getMediaSourceInfo() {
        return mediaSourceInfo;
    }

}
