/*
 * Response model: the base response fields plus a Data block holding the storage type, temporary
 * credentials and their lifetime, and the upload host, bucket, region and path.
 */
package com.dordeno.mobile.platform.oss.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Upload-token response of api/rest/oss/base/upload: where and with which credentials a file is
 * uploaded, and the server's config id for it.
 */
public class OSSUploadResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String ossType;
        public long expirySeconds;
        public String accessKey;
        public String accessSecret;
        public String securityToken;
        public String uploadHost;
        public String filePath;
        public String region;
        public String bucket;
        public String accessUrl;
        public long configId;
    }
}
