/*
 * Describes one file to upload: its local path, the config id used when asking for credentials,
 * state flags, the storage credentials held in OSSUploadToken, and the listeners. Instances come
 * from Builder, which fills only the path, config id, token and upload listener, so the flags,
 * extra info and refresh listener keep their defaults. The package-private copy constructor
 * duplicates everything except the two listeners and gives the copy its own token object.
 * checkLocalFile lets a caller reject the entity before any upload starts.
 */
package com.dordeno.mobile.component.oss;

import com.dordeno.mobile.component.oss.callback.FileUploadListener;
import com.dordeno.mobile.component.oss.callback.TokenRefreshListener;
import com.dordeno.mobile.component.oss.util.FileUtils2;

public class UploadFileEntity {
  /**
   * Credentials and target location for one upload; isUseHttps starts as true and the public
   * constructor has no parameter to change it, so only the copy constructor or a direct field
   * write sets it.
   */
  public static class OSSUploadToken {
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
    public boolean isUseHttps = true;

    /**
     * Field-by-field copy used by the entity copy constructor, so the copy's token can be changed
     * without touching the source's; a null source leaves every field at its default, with
     * isUseHttps still true.
     */
    private OSSUploadToken(OSSUploadToken src) {
      if (src == null) {
        return;
      }

      this.ossType = src.ossType;
      this.expirySeconds = src.expirySeconds;
      this.accessKey = src.accessKey;
      this.accessSecret = src.accessSecret;
      this.securityToken = src.securityToken;
      this.uploadHost = src.uploadHost;
      this.filePath = src.filePath;
      this.region = src.region;
      this.bucket = src.bucket;
      this.accessUrl = src.accessUrl;
      this.isUseHttps = src.isUseHttps;
    }

    public OSSUploadToken(String ossType, long expirySeconds, String accessKey,
        String accessSecret, String securityToken,
        String uploadHost, String filePath, String region, String bucket, String accessUrl) {

      this.ossType = ossType;
      this.expirySeconds = expirySeconds;
      this.accessKey = accessKey;
      this.accessSecret = accessSecret;
      this.securityToken = securityToken;
      this.uploadHost = uploadHost;
      this.filePath = filePath;
      this.region = region;
      this.bucket = bucket;
      this.accessUrl = accessUrl;
    }

    @Override
    public String toString() {
      // The key, secret and security token print as *** when set and as null when absent, so
      // printing a token never shows the credential values themselves.
      return "OSSUploadToken{" +
          "ossType='" + ossType + '\'' +
          ", expirySeconds=" + expirySeconds +
          ", accessKey='" + (accessKey == null ? null : "***") + '\'' +
          ", accessSecret='" + (accessSecret == null ? null : "***") + '\'' +
          ", securityToken='" + (securityToken == null ? null : "***") + '\'' +
          ", uploadHost='" + uploadHost + '\'' +
          ", filePath='" + filePath + '\'' +
          ", region='" + region + '\'' +
          ", bucket='" + bucket + '\'' +
          ", accessUrl='" + accessUrl + '\'' +
          ", isUseHttps=" + isUseHttps +
          '}';
    }
  }

  public String localFilePath;
  public long configId;
  public boolean uploaded; //外部可以不设置
  public boolean canceled;//外部可以不设置
  public boolean hasToken;//外部可以不设置
  public String extraInfo;//外部可以不设置
  /**
   * Volatile so a token assigned on one thread is seen by other threads that read this entity
   * afterwards.
   */
  public volatile OSSUploadToken ossUploadToken;
  public FileUploadListener fileUploadListener;
  public TokenRefreshListener tokenRefreshListener;

  private UploadFileEntity(Builder builder) {
    localFilePath = builder.localFilePath;
    configId = builder.configId;
    uploaded = builder.uploaded;
    canceled = builder.canceled;
    hasToken = builder.hasToken;
    extraInfo = builder.extraInfo;
    ossUploadToken = builder.ossUploadToken;
    fileUploadListener = builder.fileUploadListener;
    tokenRefreshListener = builder.tokenRefreshListener;
  }

  /**
   * Copies the data fields but leaves both listeners null, so callbacks registered on the source
   * are not carried over; a null source yields an entity with every field at its default.
   */
  UploadFileEntity(UploadFileEntity src) {
    if (src == null) {
      return;
    }
    this.localFilePath = src.localFilePath;
    this.configId = src.configId;
    this.uploaded = src.uploaded;
    this.canceled = src.canceled;
    this.hasToken = src.hasToken;
    this.extraInfo = src.extraInfo;
    if (src.ossUploadToken != null) {
      this.ossUploadToken = new OSSUploadToken(src.ossUploadToken);
    }
  }

  // 2001 when the local file is missing, 0 otherwise
  int checkLocalFile() {
    // An exception from the existence check is printed and swallowed, after which the method
    // returns 0 as if the file were present.
    try {
      if (!FileUtils2.isFileExisted(localFilePath)) {
        return 2001;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * Only four setters exist, so uploaded, canceled, hasToken, extraInfo and tokenRefreshListener
   * always build as false or null.
   */
  public static final class Builder {
    private String localFilePath;
    private long configId;
    private boolean uploaded;
    private boolean canceled;
    private boolean hasToken;
    private String extraInfo;
    private OSSUploadToken ossUploadToken;
    private FileUploadListener fileUploadListener;
    private TokenRefreshListener tokenRefreshListener;

    public Builder() {
    }

    public Builder localFilePath(String val) {
      localFilePath = val;
      return this;
    }

    public Builder configId(long val) {
      configId = val;
      return this;
    }

    public Builder ossUploadToken(OSSUploadToken val) {
      ossUploadToken = val;
      return this;
    }

    public Builder fileUploadListener(FileUploadListener val) {
      fileUploadListener = val;
      return this;
    }

    public UploadFileEntity build() {
      return new UploadFileEntity(this);
    }
  }

  @Override
  public String toString() {
    return "UploadFileEntity{" +
        "localFilePath='" + localFilePath + '\'' +
        ", configId=" + configId +
        ", ossUploadToken=" + ossUploadToken +
        '}';
  }
}
