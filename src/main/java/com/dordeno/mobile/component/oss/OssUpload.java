/*
 * One upload for OssSdk.upload. Builder collects the fields, and build copies them into
 * package-private finals that OssSdk reads directly. Nothing is checked at build time, so a
 * missing path, missing credentials or a missing callback fails only inside OssSdk.upload.
 */
package com.dordeno.mobile.component.oss;

import com.dordeno.mobile.component.oss.callback.EventCallback;

/**
 * One file to upload: its local path, the upload credentials the server handed out, the callback
 * that hears the result and the server's config id.
 */
public class OssUpload {
    /**
     * Local path; OssSdk opens the file from here and sends it as the request body.
     */
    final String filePath;
    final Credentials credentials;
    final EventCallback eventCallback;
    final long configId;

    /**
     * Copies the builder's values, so later builder calls do not change a built upload.
     */
    private OssUpload(Builder builder) {
        filePath = builder.filePath;
        credentials = builder.credentials;
        eventCallback = builder.eventCallback;
        configId = builder.configId;
    }

    /** The upload token: where to put the file (uploadHost + filePath + key) and where it is read back (accessUrl). */
    public static class Credentials {
        final String ossType;
        /**
         * Epoch milliseconds; OssSdk refuses the upload once this is earlier than the current
         * time.
         */
        final long expireAt;
        final String accessKey;
        final String accessSecret;
        /**
         * Sent as the x-security-token header, with null sent as an empty value.
         */
        final String securityToken;
        /**
         * Prefix of the upload URL. OssSdk appends filePath and then the key with no separator;
         * for example, uploadHost "H/", filePath "p/" and key "k" give "H/p/k".
         */
        final String uploadHost;
        final String filePath;
        final String region;
        final String bucket;
        /**
         * Prefix of the address reported on success, joined to filePath and the key the same way.
         */
        final String accessUrl;

        public Credentials(String ossType, long expireAt, String accessKey, String accessSecret, String securityToken,
                           String uploadHost, String filePath, String region, String bucket, String accessUrl) {
            this.ossType = ossType;
            this.expireAt = expireAt;
            this.accessKey = accessKey;
            this.accessSecret = accessSecret;
            this.securityToken = securityToken;
            this.uploadHost = uploadHost;
            this.filePath = filePath;
            this.region = region;
            this.bucket = bucket;
            this.accessUrl = accessUrl;
        }
    }

    public static class Builder {
        private String filePath;
        private Credentials credentials;
        private EventCallback eventCallback;
        /**
         * Stays 0 when setConfigId is never called.
         */
        private long configId;

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setCredentials(Credentials credentials) {
            this.credentials = credentials;
            return this;
        }

        public Builder setEventCallback(EventCallback eventCallback) {
            this.eventCallback = eventCallback;
            return this;
        }

        public Builder setConfigId(long configId) {
            this.configId = configId;
            return this;
        }

        /**
         * Each build gives a new upload holding the builder's current values.
         */
        public OssUpload build() {
            return new OssUpload(this);
        }
    }
}
