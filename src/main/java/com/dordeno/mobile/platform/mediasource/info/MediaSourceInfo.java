/*
 * Plain data holder with an enum that classifies the launch; each LaunchType carries a fixed
 * number (1 first install, 2 normal, 3 upgrade), so the reported value does not depend on
 * declaration order.
 */
package com.dordeno.mobile.platform.mediasource.info;

/**
 * How this launch came about, and the install and last-run versions it is compared with; filled
 * by MediaSourceInfoCollector and sent by InstallReporter.
 */
public class MediaSourceInfo {
    public enum LaunchType {
        FirstInstallLaunch(1), NormalLaunch(2), UpgradeLaunch(3);

        private final int value;

        LaunchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Stays null until MediaSourceInfoCollector sets it.
     */
    public LaunchType launchType;
    public long installTime;
    public String installVersionName;
    public long installVersionCode;
    public String lastVersionName;
    public long lastVersionCode;
}
