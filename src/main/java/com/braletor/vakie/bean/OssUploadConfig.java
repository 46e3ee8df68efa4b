/*
 * Holds the settings for one OSS upload as a mutable bean: target bucket, region, upload host,
 * access URL and domain, file path, key pair and security token, a config id and an expiry in
 * seconds. Nothing is validated or derived. Each getter returns its field exactly as last set, and
 * every field starts as null. Every constructor and accessor takes System.currentTimeMillis() on
 * entry and passes it to Tracer.onMethodEnd just before returning, along with the class, the
 * method name and a signature string, so each call reaches the tracer exactly once.
 */
package com.braletor.vakie.bean;

import com.velnonex.trace.Tracer;

import java.io.Serializable;

/**
 * oss 配置信息
 */
public class OssUploadConfig implements Serializable {

    /**
     * Bucket name is stored as given, so an empty or null value reaches whoever reads it
     * unchanged.
     */
    private String bucket;
    /**
     * Kept next to the access key and secret as an ordinary field of a Serializable class, so it
     * is written out whenever the object is serialized.
     */
    private String securityToken;
    /**
     * uploadHost, accessUrl and domain are three independent strings. None is built from another,
     * so a caller that changes one must set the others itself if they are meant to agree.
     */
    private String uploadHost;
    private String ossType;
    private String accessKey;
    private String accessUrl;
    /**
     * Boxed Long that is null until set, so unboxing it to long before a setter has run throws
     * NullPointerException.
     */
    private Long configId;
    /**
     * Path stored verbatim; no separator is added or stripped here, so callers joining it with a
     * host or domain must handle slashes themselves.
     */
    private String filePath;
    private String domain;
    private String region;
    /**
     * Expiry counted in seconds and boxed so that null can mean not supplied. To compare it
     * against System.currentTimeMillis() it must be multiplied by 1000; for example, 3600 seconds
     * is 3,600,000 ms.
     */
    private Long expirySeconds;
    /**
     * Secret paired with accessKey. Like every other field it is returned as is by its getter and
     * included in serialization.
     */
    private String accessSecret;

    /**
     * Leaves every field null. The body does nothing but report its own timing.
     */
    public OssUploadConfig() {
        // The start time is taken first so the value handed to Tracer.onMethodEnd covers the whole
        // body. Every accessor below repeats this pattern.
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodEnd(OssUploadConfig.class, "<init>", "()V", currentTimeMillis);
    }

    public String getBucket() {
        long currentTimeMillis = System.currentTimeMillis();
        // The field is read into a local before the tracer call, so the trace call is the last
        // step and the returned value is the one read before it.
        String bucket = this.bucket;
        Tracer.onMethodEnd(OssUploadConfig.class, "getBucket", "()LString;", currentTimeMillis);
        return bucket;
    }

    /**
     * Overwrites without checks; passing null clears the bucket.
     */
    public void setBucket(String bucket) {
        long currentTimeMillis = System.currentTimeMillis();
        this.bucket = bucket;
        Tracer.onMethodEnd(OssUploadConfig.class, "setBucket", "(LString;)V", currentTimeMillis);
    }

    public String getSecurityToken() {
        long currentTimeMillis = System.currentTimeMillis();
        String securityToken = this.securityToken;
        Tracer.onMethodEnd(OssUploadConfig.class, "getSecurityToken", "()LString;", currentTimeMillis);
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        long currentTimeMillis = System.currentTimeMillis();
        this.securityToken = securityToken;
        Tracer.onMethodEnd(OssUploadConfig.class, "setSecurityToken", "(LString;)V", currentTimeMillis);
    }

    public String getUploadHost() {
        long currentTimeMillis = System.currentTimeMillis();
        String uploadHost = this.uploadHost;
        Tracer.onMethodEnd(OssUploadConfig.class, "getUploadHost", "()LString;", currentTimeMillis);
        return uploadHost;
    }

    public void setUploadHost(String uploadHost) {
        long currentTimeMillis = System.currentTimeMillis();
        this.uploadHost = uploadHost;
        Tracer.onMethodEnd(OssUploadConfig.class, "setUploadHost", "(LString;)V", currentTimeMillis);
    }

    public String getOssType() {
        long currentTimeMillis = System.currentTimeMillis();
        String ossType = this.ossType;
        Tracer.onMethodEnd(OssUploadConfig.class, "getOssType", "()LString;", currentTimeMillis);
        return ossType;
    }

    public void setOssType(String ossType) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ossType = ossType;
        Tracer.onMethodEnd(OssUploadConfig.class, "setOssType", "(LString;)V", currentTimeMillis);
    }

    public String getAccessKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String accessKey = this.accessKey;
        Tracer.onMethodEnd(OssUploadConfig.class, "getAccessKey", "()LString;", currentTimeMillis);
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        long currentTimeMillis = System.currentTimeMillis();
        this.accessKey = accessKey;
        Tracer.onMethodEnd(OssUploadConfig.class, "setAccessKey", "(LString;)V", currentTimeMillis);
    }

    public String getAccessUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String accessUrl = this.accessUrl;
        Tracer.onMethodEnd(OssUploadConfig.class, "getAccessUrl", "()LString;", currentTimeMillis);
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        this.accessUrl = accessUrl;
        Tracer.onMethodEnd(OssUploadConfig.class, "setAccessUrl", "(LString;)V", currentTimeMillis);
    }

    /**
     * May return null when setConfigId was never called.
     */
    public Long getConfigId() {
        long currentTimeMillis = System.currentTimeMillis();
        Long configId = this.configId;
        Tracer.onMethodEnd(OssUploadConfig.class, "getConfigId", "()LLong;", currentTimeMillis);
        return configId;
    }

    public void setConfigId(Long configId) {
        long currentTimeMillis = System.currentTimeMillis();
        this.configId = configId;
        Tracer.onMethodEnd(OssUploadConfig.class, "setConfigId", "(LLong;)V", currentTimeMillis);
    }

    public String getFilePath() {
        long currentTimeMillis = System.currentTimeMillis();
        String filePath = this.filePath;
        Tracer.onMethodEnd(OssUploadConfig.class, "getFilePath", "()LString;", currentTimeMillis);
        return filePath;
    }

    public void setFilePath(String filePath) {
        long currentTimeMillis = System.currentTimeMillis();
        this.filePath = filePath;
        Tracer.onMethodEnd(OssUploadConfig.class, "setFilePath", "(LString;)V", currentTimeMillis);
    }

    public String getDomain() {
        long currentTimeMillis = System.currentTimeMillis();
        String domain = this.domain;
        Tracer.onMethodEnd(OssUploadConfig.class, "getDomain", "()LString;", currentTimeMillis);
        return domain;
    }

    public void setDomain(String domain) {
        long currentTimeMillis = System.currentTimeMillis();
        this.domain = domain;
        Tracer.onMethodEnd(OssUploadConfig.class, "setDomain", "(LString;)V", currentTimeMillis);
    }

    public String getRegion() {
        long currentTimeMillis = System.currentTimeMillis();
        String region = this.region;
        Tracer.onMethodEnd(OssUploadConfig.class, "getRegion", "()LString;", currentTimeMillis);
        return region;
    }

    public void setRegion(String region) {
        long currentTimeMillis = System.currentTimeMillis();
        this.region = region;
        Tracer.onMethodEnd(OssUploadConfig.class, "setRegion", "(LString;)V", currentTimeMillis);
    }

    /**
     * Returns null when no expiry was supplied, so callers must test before doing arithmetic on
     * it.
     */
    public Long getExpirySeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        Long expirySeconds = this.expirySeconds;
        Tracer.onMethodEnd(OssUploadConfig.class, "getExpirySeconds", "()LLong;", currentTimeMillis);
        return expirySeconds;
    }

    public void setExpirySeconds(Long expirySeconds) {
        long currentTimeMillis = System.currentTimeMillis();
        this.expirySeconds = expirySeconds;
        Tracer.onMethodEnd(OssUploadConfig.class, "setExpirySeconds", "(LLong;)V", currentTimeMillis);
    }

    /**
     * Returns the stored secret unchanged, with no masking.
     */
    public String getAccessSecret() {
        long currentTimeMillis = System.currentTimeMillis();
        String accessSecret = this.accessSecret;
        Tracer.onMethodEnd(OssUploadConfig.class, "getAccessSecret", "()LString;", currentTimeMillis);
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        long currentTimeMillis = System.currentTimeMillis();
        this.accessSecret = accessSecret;
        Tracer.onMethodEnd(OssUploadConfig.class, "setAccessSecret", "(LString;)V", currentTimeMillis);
    }
}
