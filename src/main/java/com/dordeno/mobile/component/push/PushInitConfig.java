/*
 * Holds the options read by PushManager.initPushService; Builder.build copies every builder field
 * into a new config. The nested CustomNotification and SilenceTime values are read by
 * BrandDetector and PushManager and passed on to the push clients and PushManager2.
 */
package com.dordeno.mobile.component.push;

public class PushInitConfig {
    /**
     * initPushService passes this flag to PushManager2.setRejectPush; the builder default is
     * false.
     */
    public boolean enabled;
    public CustomNotification customNotification;
    public SilenceTime silenceTime;
    public PushClientListener pushClientListener;
    public PushMsgInterceptor msgInterceptor;
    public PushTokenRefreshListener tokenRefreshListener;
    public PushEventListener eventListener;

    private PushInitConfig(Builder builder) {
        enabled = builder.enabled;
        customNotification = builder.customNotification;
        silenceTime = builder.silenceTime;
        pushClientListener = builder.pushClientListener;
        msgInterceptor = builder.msgInterceptor;
        tokenRefreshListener = builder.tokenRefreshListener;
        eventListener = builder.eventListener;
    }

    public static final class Builder {
        private boolean enabled = false;
        private CustomNotification customNotification;
        private SilenceTime silenceTime;
        private PushClientListener pushClientListener;
        private PushMsgInterceptor msgInterceptor;
        private PushTokenRefreshListener tokenRefreshListener;
        private PushEventListener eventListener;

        public Builder() {
        }

        public Builder pushClientListener(final PushClientListener callback) {
            this.pushClientListener = callback;
            return this;
        }

        public Builder pushEventListener(PushEventListener pushEventListener) {
            this.eventListener = pushEventListener;
            return this;
        }


        public PushInitConfig build() {
            return new PushInitConfig(this);
        }
    }

    /**
     * Its five ints go to PushChannel.setNotification in field order for each client created at
     * init.
     */
    public static class CustomNotification {
        public int style;
        public int priority;
        public int channel;
        public int sound;
        public int vibrate;
    }

    /**
     * Passed to PushManager2.setSilenceTime as start hour, start minute, end hour, end minute; a
     * null value skips that call.
     */
    public static class SilenceTime {
        public int startHour, startMinute, endHour, endMinute;
    }
}
