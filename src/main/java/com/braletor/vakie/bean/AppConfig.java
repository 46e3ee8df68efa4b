/*
 * Holds the app-wide configuration as a plain serializable bean. Every getter returns its field
 * unchanged, and every setter stores its argument without validation. The nested static classes
 * group related values: per-platform version records, home-page banner entries and a list of image
 * type codes. Each nested class implements Serializable like the outer class. No method reads
 * another field, so callers decide how related settings combine. For example, index_top_h5_show
 * and each IndexBanner's own show flag are separate values, and callers combine them.
 */
package com.braletor.vakie.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AppConfig implements Serializable {

  private boolean androidAdvertiseShow;

  /**
   * Android release record. Unlike ios, it also carries a minimum_version string. It is null until
   * setAndroid is called.
   */
  private AndroidVersion android;
  private IosVersion ios;
  private String logo;
  private String customer_service;
  private String customer_service_wechat;
  /**
   * Plain int with no unit or range enforced here. It stays 0 if the setter is never called.
   */
  private int waiting_time;
  private boolean show_splash_ad;
  private boolean show_change_modal;
  private TodoMessage<HashMap<String, String>> splash;
  private ImageTypeList save_image_config;
  /**
   * List of top banners, switched by index_top_h5_show. It may be null, and the getter returns
   * this same list, so edits made through it change this config.
   */
  private List<IndexBanner> index_top_h5;
  /**
   * A single banner, unlike the list above. index_template_h5_show is its separate switch.
   */
  private IndexBanner index_template_h5;
  private boolean index_top_h5_show;
  private boolean index_template_h5_show;
  private boolean video_share_pop_modal;
  private String topic;
  private String template_prenote_h5;
  private String video_share;
  private String search_recommend;
  private boolean douyinTip;
  private boolean watermarkOpen;
  /**
   * These two flags start true, while every other boolean here starts false. They read as on
   * unless their setters are called with false.
   */
  private boolean middle_service = true;
  private boolean douyin_bind = true;

  /**
   * Boolean getters for middle_service and douyin_bind use a get prefix rather than is, so they
   * must be called by these exact names.
   */
  public boolean getMiddle_service() {
    return middle_service;
  }

  public boolean getDouyin_bind() {
    return douyin_bind;
  }

  // 详情模板加载页面样式
  private int templatePreviewPageType = 0;

  /**
   * Returns 0 unless the setter has been called. No range is checked on set.
   */
  public int getTemplatePreviewPageType() {
    return templatePreviewPageType;
  }

  public void setTemplatePreviewPageType(int templatePreviewType) {
    this.templatePreviewPageType = templatePreviewType;
  }

  public void setMiddle_service(boolean middle_service) {
    this.middle_service = middle_service;
  }

  public void setDouyin_bind(boolean douyin_bind) {
    this.douyin_bind = douyin_bind;
  }

  public boolean isWatermarkOpen() {
    return watermarkOpen;
  }

  public void setWatermarkOpen(boolean watermarkOpen) {
    this.watermarkOpen = watermarkOpen;
  }

  public boolean isDouyinTip() {
    return douyinTip;
  }

  public void setDouyinTip(boolean douyinTip) {
    this.douyinTip = douyinTip;
  }

  public String getSearch_recommend() {
    return search_recommend;
  }

  public void setSearch_recommend(String search_recommend) {
    this.search_recommend = search_recommend;
  }

  public String getVideo_share() {
    return video_share;
  }

  public void setVideo_share(String video_share) {
    this.video_share = video_share;
  }

  public String getTopic() {
    return topic;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public boolean isIndex_template_h5_show() {
    return index_template_h5_show;
  }

  public void setIndex_template_h5_show(boolean index_template_h5_show) {
    this.index_template_h5_show = index_template_h5_show;
  }

  public AndroidVersion getAndroid() {
    return android;
  }

  public void setAndroid(AndroidVersion android) {
    this.android = android;
  }

  public IosVersion getIos() {
    return ios;
  }

  public void setIos(IosVersion ios) {
    this.ios = ios;
  }

  public String getLogo() {
    return logo;
  }

  public boolean isAndroidAdvertiseShow() {
    return androidAdvertiseShow;
  }

  public void setAndroidAdvertiseShow(boolean androidAdvertiseShow) {
    this.androidAdvertiseShow = androidAdvertiseShow;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public String getCustomer_service() {
    return customer_service;
  }

  public void setCustomer_service(String customer_service) {
    this.customer_service = customer_service;
  }

  public int getWaiting_time() {
    return waiting_time;
  }

  public void setWaiting_time(int waiting_time) {
    this.waiting_time = waiting_time;
  }

  public String getTemplate_prenote_h5() {
    return template_prenote_h5;
  }

  public void setTemplate_prenote_h5(String template_prenote_h5) {
    this.template_prenote_h5 = template_prenote_h5;
  }

  public String getCustomer_service_wechat() {
    return customer_service_wechat;
  }

  public void setCustomer_service_wechat(String customer_service_wechat) {
    this.customer_service_wechat = customer_service_wechat;
  }

  public boolean isShow_splash_ad() {
    return show_splash_ad;
  }

  public void setShow_splash_ad(boolean show_splash_ad) {
    this.show_splash_ad = show_splash_ad;
  }

  public ImageTypeList getSave_image_config() {
    return save_image_config;
  }

  public void setSave_image_config(ImageTypeList save_image_config) {
    this.save_image_config = save_image_config;
  }

  public boolean isVideo_share_pop_modal() {
    return video_share_pop_modal;
  }

  public void setVideo_share_pop_modal(boolean video_share_pop_modal) {
    this.video_share_pop_modal = video_share_pop_modal;
  }

  public boolean isIndex_top_h5_show() {
    return index_top_h5_show;
  }

  public void setIndex_top_h5_show(boolean index_top_h5_show) {
    this.index_top_h5_show = index_top_h5_show;
  }

  public List<IndexBanner> getIndex_top_h5() {
    return index_top_h5;
  }

  public void setIndex_top_h5(List<IndexBanner> index_top_h5) {
    this.index_top_h5 = index_top_h5;
  }

  public boolean isShow_change_modal() {
    return show_change_modal;
  }

  public void setShow_change_modal(boolean show_change_modal) {
    this.show_change_modal = show_change_modal;
  }

  public TodoMessage<HashMap<String, String>> getSplash() {
    return splash;
  }

  public void setSplash(TodoMessage<HashMap<String, String>> splash) {
    this.splash = splash;
  }

  public IndexBanner getIndex_template_h5() {
    return index_template_h5;
  }

  public void setIndex_template_h5(IndexBanner index_template_h5) {
    this.index_template_h5 = index_template_h5;
  }

  /**
   * Version values are kept as raw strings. Nothing in this class compares or orders them.
   */
  public static class AndroidVersion implements Serializable {

    private String version;
    private String update_content;
    private String minimum_version;

    public String getVersion() {
      return version;
    }

    public void setVersion(String version) {
      this.version = version;
    }

    public String getUpdate_content() {
      return update_content;
    }

    public void setUpdate_content(String update_content) {
      this.update_content = update_content;
    }

    public String getMinimum_version() {
      return minimum_version;
    }

    public void setMinimum_version(String minimum_version) {
      this.minimum_version = minimum_version;
    }
  }

  public static class IosVersion implements Serializable {

    private String version;
    private String update_content;

    public String getVersion() {
      return version;
    }

    public void setVersion(String version) {
      this.version = version;
    }

    public String getUpdate_content() {
      return update_content;
    }

    public void setUpdate_content(String update_content) {
      this.update_content = update_content;
    }
  }

  /**
   * The index is stored as given, with no uniqueness or ordering enforced. show is a per-banner
   * flag, independent of the index_top_h5_show and index_template_h5_show switches in AppConfig.
   */
  public static class IndexBanner implements Serializable {

    private int index;
    private String url;
    private String coverUrl;
    private String title;
    private boolean show;

    public int getIndex() {
      return index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public String getCoverUrl() {
      return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
      this.coverUrl = coverUrl;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public boolean isShow() {
      return show;
    }

    public void setShow(boolean show) {
      this.show = show;
    }
  }

  /**
   * Wraps a list of integer image type codes. The list is null until setTypeList is called.
   */
  public static class ImageTypeList implements Serializable {

    public List<Integer> getTypeList() {
      return typeList;
    }

    public void setTypeList(List<Integer> typeList) {
      this.typeList = typeList;
    }

    /**
     * Package-private rather than private, so other classes in this package can read or replace it
     * directly without the setter.
     */
    List<Integer> typeList;
  }
}
