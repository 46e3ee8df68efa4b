/*
 * Holds the app and channel identifiers, push token and tag sets used for reporting a token, built
 * once through its Builder. The fields stay public and can be changed after building.
 */
package com.dordeno.mobile.component.push;

import java.util.LinkedHashSet;

public class ReportTokenConfig {

    public String appId;
    public String appKey;
    public String channel;
    public String pushToken;
    public String alias;
    public LinkedHashSet<String> tags;
    public LinkedHashSet<String> blockedTags;

    private ReportTokenConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.channel = builder.channel;
        this.pushToken = builder.pushToken;
        this.alias = builder.alias;
        this.tags = builder.tags;
        this.blockedTags = builder.blockedTags;
    }


    /**
     * The only way to make a config, since the outer constructor is private and copies every
     * builder field.
     */
    public final static class Builder {
        private String appId;
        private String appKey;
        private String channel;
        private String pushToken;
        private String alias;
        private LinkedHashSet<String> tags;
        private LinkedHashSet<String> blockedTags;

        /**
         * Alias and blockedTags are not set here and stay null in the built config; the tags set
         * is stored by reference, so later changes to it show in the config.
         */
        public Builder(String appId, String appKey, String channel, String pushToken, LinkedHashSet<String> tags) {
            this.appId = appId;
            this.appKey = appKey;
            this.channel = channel;
            this.pushToken = pushToken;
            this.tags = tags;

        }

        public ReportTokenConfig build() {
            return new ReportTokenConfig(this);
        }
    }
}
