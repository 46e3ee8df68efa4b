/*
 * Flat, storable record of one upload's progress and its OSS credentials, keyed by uploadKey.
 * convertFileEntity2DBItem builds a new record from an UploadFileEntity, updateUploadTokenItem
 * refreshes an existing one, and updateUploadFileEntity copies the record back. The two types pair
 * differently named fields: fileSize holds configId, isEncrypted holds uploaded, accessKeyId holds
 * ossType, and bucket holds securityToken. Any change to one copy direction must therefore be
 * mirrored in the other two methods.
 */
package com.dordeno.mobile.component.oss.token.db;

import android.text.TextUtils;

import com.dordeno.mobile.component.oss.UploadFileEntity;
import com.dordeno.mobile.component.oss.util.FileUtils2;

public class UploadTokenItem {
    public long rowId;
    public String uploadKey;
    public String filePath;      //本地文件路径
    public String fileMsgKey;    //根据文件路径、文件大小、文件修改时间生成的key
    public long fileSize;
    public boolean isEncrypted;
    public boolean isUploaded;
    public boolean isDone;
    public String extra;

    public String accessKeyId;
    /**
     * Holds the token's expirySeconds unchanged.
     */
    public long expiration;
    public String accessKeySecret;
    public String securityToken;
    public String bucket;
    public String endpoint;
    public String objectKey;
    public String region;
    public String callbackUrl;
    public String uploadId;
    public boolean secure;
    /**
     * Epoch milliseconds, stamped whenever a record is built or refreshed from an entity.
     */
    public long updateTime;

    public UploadTokenItem() {
    }

    /**
     * A null entity is ignored. uploadKey, filePath, fileMsgKey and updateTime are not copied
     * back, and a new token object replaces whatever the entity held.
     */
    public void updateUploadFileEntity(UploadFileEntity fileEntity) {
        if (fileEntity == null) {
            return;
        }
        fileEntity.configId = this.fileSize;
        fileEntity.uploaded = this.isEncrypted;
        fileEntity.canceled = this.isUploaded;
        fileEntity.hasToken = this.isDone;
        fileEntity.extraInfo = this.extra;

        // The ten stored token fields are passed to the constructor in their declaration order.
        fileEntity.ossUploadToken = new UploadFileEntity.OSSUploadToken(accessKeyId, expiration, accessKeySecret, securityToken,
                bucket, endpoint, objectKey, region, callbackUrl, uploadId);
        // secure is not among the constructor arguments, so it is applied afterwards.
        fileEntity.ossUploadToken.isUseHttps = secure;
    }

    /**
     * Unlike convertFileEntity2DBItem this has no null checks, so both fileEntity and its
     * ossUploadToken must be non-null. uploadKey and rowId are left as they were.
     */
    public void updateUploadTokenItem(UploadFileEntity fileEntity) {
        filePath = fileEntity.localFilePath;
        // Recomputed from the file as it is now on disk; the result is an empty string if the file
        // no longer exists.
        fileMsgKey = FileUtils2.getFileMsgKey(fileEntity.localFilePath);
        fileSize = fileEntity.configId;
        isEncrypted = fileEntity.uploaded;
        isUploaded = fileEntity.canceled;
        isDone = fileEntity.hasToken;
        extra = fileEntity.extraInfo;

        accessKeyId = fileEntity.ossUploadToken.ossType;
        expiration = fileEntity.ossUploadToken.expirySeconds;
        accessKeySecret = fileEntity.ossUploadToken.accessKey;
        securityToken = fileEntity.ossUploadToken.accessSecret;
        bucket = fileEntity.ossUploadToken.securityToken;
        endpoint = fileEntity.ossUploadToken.uploadHost;
        objectKey = fileEntity.ossUploadToken.filePath;
        region = fileEntity.ossUploadToken.region;
        callbackUrl = fileEntity.ossUploadToken.bucket;
        uploadId = fileEntity.ossUploadToken.accessUrl;
        secure = fileEntity.ossUploadToken.isUseHttps;
        updateTime = System.currentTimeMillis();
    }

    /**
     * Returns null when the entity or its token is null, or when uploadKey is empty. Otherwise it
     * fills the same fields as updateUploadTokenItem, plus uploadKey.
     */
    public static UploadTokenItem convertFileEntity2DBItem(String uploadKey, UploadFileEntity fileEntity) {
        if (fileEntity == null || fileEntity.ossUploadToken == null ||
                TextUtils.isEmpty(uploadKey)) {
            return null;
        }
        UploadTokenItem item = new UploadTokenItem();
        item.uploadKey = uploadKey;
        item.filePath = fileEntity.localFilePath;
        item.fileMsgKey = FileUtils2.getFileMsgKey(item.filePath);
        item.fileSize = fileEntity.configId;
        item.isEncrypted = fileEntity.uploaded;
        item.isUploaded = fileEntity.canceled;
        item.isDone = fileEntity.hasToken;
        item.extra = fileEntity.extraInfo;

        item.accessKeyId = fileEntity.ossUploadToken.ossType;
        item.expiration = fileEntity.ossUploadToken.expirySeconds;
        item.accessKeySecret = fileEntity.ossUploadToken.accessKey;
        item.securityToken = fileEntity.ossUploadToken.accessSecret;
        item.bucket = fileEntity.ossUploadToken.securityToken;
        item.endpoint = fileEntity.ossUploadToken.uploadHost;
        item.objectKey = fileEntity.ossUploadToken.filePath;
        item.region = fileEntity.ossUploadToken.region;
        item.callbackUrl = fileEntity.ossUploadToken.bucket;
        item.uploadId = fileEntity.ossUploadToken.accessUrl;
        item.secure = fileEntity.ossUploadToken.isUseHttps;
        item.updateTime = System.currentTimeMillis();
        return item;
    }

}
