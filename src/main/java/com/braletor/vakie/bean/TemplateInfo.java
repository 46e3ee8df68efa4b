/*
 * Describes one template and derives the values the app uses from its raw, mostly string, fields.
 * Many settings come from extend, a JSON string that is parsed again on every call. Each method
 * that parses extend catches any exception: a missing or malformed extend, an absent nested
 * object, or a bad number. It then returns a fixed fallback such as false, 0, "" or 0.04.
 * cropSetting(), usage(), cropRatio() and getImageSelectTip() write their result back into the
 * field, so a later call can skip the work. Image counts are clamped so that getMaxImageNum() is
 * never below getImageNum(), which is at least 1.
 */
package com.braletor.vakie.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.braletor.vakie.utils.ApplicationHolder;
import com.braletor.vakie.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateInfo implements Serializable {
  /**
   * Values cropSetting() can return. common, face and person count as AI crop in isAICrop. client
   * is tested only by isClientCrop.
   */
  public static final String CROP_TYPE_COMMON = "common";
  public static final String CROP_TYPE_FACE = "face";
  public static final String CROP_TYPE_PERSON = "person";
  public static final String CROP_TYPE_CLIENT = "client";

  /**
   * 封面
   */
  private String coverUrl;
  /**
   * 裁剪比例
   */
  private float cropRatio;
  /**
   * 静态封面
   */
  private String coverStillUrl;
  /**
   * 扩展
   */
  private String extend;
  /**
   * 模板中视频高
   */
  private String height;
  /**
   * 模板id
   */
  private String id;
  /**
   * 支持的图片数量
   */
  private int imageNum;
  /**
   * 引导语
   */
  private String imageSelectTip;
  /**
   * 支持的图片最小数量
   */
  private int minImageNum;
  /**
   * 模板制作路径
   */
  private String templateUrl;
  /**
   * 描述
   */
  private String description;
  /**
   * 展示布局
   */
  private String layoutType;
  /**
   * Only the value 1 is interpreted here, by isLocal().
   */
  private int makeType;
  /**
   * Raw value. getMaxImageNum() raises it to getImageNum() when it is smaller.
   */
  private int maxImageNum;
  /**
   * Payment code: "0" makes isFree true, "3" makes isMakeAdvance true, and "4" makes
   * getOnBuyMadeForever true. Any code other than "0" and "3", including "4" and null, makes
   * needVipMake() true.
   */
  private String needPay;
  /**
   * 预览路径
   */
  private String previewUrl;
  /**
   * 价格
   */
  private String price;
  /**
   * 分享图片
   */
  private String shareImageUrl;
  /**
   * 分享文案
   */
  private String shareText;
  /**
   * 模板分组id
   */
  private String templateGroupId;
  /**
   * 模板制作id
   */
  private String templateId;
  /**
   * 模板商品id
   */
  private Long templateProductId;
  /**
   * 文字字数限制
   */
  private String textNum;
  /**
   * 标题
   */
  private String title;
  /**
   * 模板类型
   */
  private String type;
  /**
   * 观看广告
   */
  private String watchAd;
  /**
   * 宽度
   */
  private String width;
  /**
   * 使用人数
   */
  private String usage;
  /**
   * 裁剪配置
   */
  private String cropSetting;
  /**
   * 是否被选中
   */
  private boolean isChecked;
  /**
   * 虚拟币价格
   */
  private int virtualCurrencyPrice;
  /**
   * 模板作者信息
   */
  private TemplateAuthor templateUser;

  public TemplateAuthor getTemplateUser() {
    return templateUser;
  }

  public void setTemplateUser(TemplateAuthor templateUser) {
    this.templateUser = templateUser;
  }

  /**
   * 模板作者信息
   */
  public static class TemplateAuthor implements Serializable {


    private String homepageUrl;
    private String createTime;
    private String name;
    private String avatar;
    private String id;
    private String status;
    private String description;
    private String updateTime;

    public String getHomepageUrl() {
      return homepageUrl;
    }

    public void setHomepageUrl(String homepageUrl) {
      this.homepageUrl = homepageUrl;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getAvatar() {
      return avatar;
    }

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public String getUpdateTime() {
      return updateTime;
    }

    public void setUpdateTime(String updateTime) {
      this.updateTime = updateTime;
    }
  }

  /**
   * The field keeps the value exactly as set. ImageUrlUtils.addHttpPrefix is applied on each read,
   * the same as for the cover, preview, share image and template URLs.
   */
  public String getCoverStillUrl() {
    return ImageUrlUtils.addHttpPrefix(coverStillUrl);
  }

  public void setCoverStillUrl(String coverStillUrl) {
    this.coverStillUrl = coverStillUrl;
  }

  public String getCoverUrl() {
    return ImageUrlUtils.addHttpPrefix(coverUrl);
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getExtend() {
    return extend;
  }

  public void setExtend(String extend) {
    this.extend = extend;
  }

  public String getHeight() {
    return height;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getImageNum() {
    // Never below 1: a stored 0 or negative count reads as 1.
    return Math.max(1, imageNum);
  }

  public void setImageNum(int imageNum) {
    this.imageNum = imageNum;
  }

  public String getLayoutType() {
    // Only "1" and "2" pass through. null or any other value reads as "1", so callers only ever
    // see one of these two.
    return ("1".equals(layoutType) || "2".equals(layoutType) ? layoutType : "1");
  }

  public boolean isLayoutTypeVideo() {
    return "2".equals(getLayoutType());
  }

  public void setLayoutType(String layoutType) {
    this.layoutType = layoutType;
  }

  public int getMakeType() {
    return makeType;
  }

  public boolean isLocal() {
    return getMakeType() == 1;
  }

  public void setMakeType(int makeType) {
    this.makeType = makeType;
  }

  public int getMaxImageNum() {
    // Example: with imageNum 3, a maxImageNum of 1 gives 3 and a maxImageNum of 5 gives 5. With
    // imageNum 0, getImageNum() is 1, so a maxImageNum of 0 gives 1.
    return maxImageNum < getImageNum() ? getImageNum() : maxImageNum;
  }

  public void setMaxImageNum(int maxImageNum) {
    this.maxImageNum = maxImageNum;
  }

  public String getNeedPay() {
    return needPay;
  }

  /**
   * 模板是否需要付费
   */
  public boolean needVipMake() {
    // Codes "0" and "3" do not need payment up front. Every other value, including "4" and null,
    // returns true.
    return !isMakeAdvance() && !isFree();
  }

  /**
   * 模板是否免费
   */
  public boolean isFree() {
    return "0".equals(needPay);
  }

  /**
   * 先制作再付费
   */
  public boolean isMakeAdvance() {
    return "3".equals(needPay);
  }

  /**
   * 先制作后购买永久模板
   */
  public boolean getOnBuyMadeForever() {
    return "4".equals(needPay);
  }

  public void setNeedPay(String needPay) {
    this.needPay = needPay;
  }

  public String getPreviewUrl() {
    return ImageUrlUtils.addHttpPrefix(previewUrl);
  }

  public void setPreviewUrl(String previewUrl) {
    this.previewUrl = previewUrl;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getShareImageUrl() {
    return ImageUrlUtils.addHttpPrefix(shareImageUrl);
  }

  public void setShareImageUrl(String shareImageUrl) {
    this.shareImageUrl = shareImageUrl;
  }

  public String getShareText() {
    return shareText;
  }

  public void setShareText(String shareText) {
    this.shareText = shareText;
  }

  public String getTemplateGroupId() {
    return templateGroupId;
  }

  public void setTemplateGroupId(String templateGroupId) {
    this.templateGroupId = templateGroupId;
  }

  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public Long getTemplateProductId() {
    return templateProductId;
  }

  public void setTemplateProductId(Long templateProductId) {
    this.templateProductId = templateProductId;
  }

  public String getTemplateUrl() {
    return ImageUrlUtils.addHttpPrefix(templateUrl);
  }

  public void setTemplateUrl(String templateUrl) {
    this.templateUrl = templateUrl;
  }

  public String getTextNum() {
    return textNum;
  }

  public void setTextNum(String textNum) {
    this.textNum = textNum;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getWatchAd() {
    return watchAd;
  }

  public void setWatchAd(String watchAd) {
    this.watchAd = watchAd;
  }

  public String getWidth() {
    return width;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public int getVirtualCurrencyPrice() {
    return virtualCurrencyPrice;
  }

  public void setVirtualCurrencyPrice(int virtualCurrencyPrice) {
    this.virtualCurrencyPrice = virtualCurrencyPrice;
  }

  public int getMinImageNum() {
    return minImageNum;
  }

  public void setMinImageNum(int minImageNum) {
    this.minImageNum = minImageNum;
  }

  public String getImageSelectTip() {
    // 引导语
    if (TextUtils.isEmpty(imageSelectTip)) {
      // Built once and stored back into the field, so later calls reuse it. The tip joins
      // uploadImageText and uploadImageHint with ", ". Absent keys give "" from optString, so if
      // both are missing the result is ", ".
      try {
        JSONObject object = new JSONObject(extend);
        imageSelectTip = object.optString("uploadImageText") + ", " + object.optString("uploadImageHint");
      } catch (Exception e) {
        // Marker value; the checks below reduce it to empty and then replace it with default text.
        imageSelectTip = ",";
      }
    }
    // If the trimmed tip starts or ends with a comma, every comma in it is removed, not only the
    // edge one. For example, ", " trims to "," and becomes "", and "text, " becomes "text". Inner
    // commas in a tip such as "a,b" are kept only because it has no edge comma.
    String trimmed = imageSelectTip.trim();
    if (trimmed.endsWith(",") || trimmed.startsWith(",")) {
      imageSelectTip = trimmed.replace(",", "");
    }
    // 默认文本
    if (imageSelectTip.trim().equals(",") || TextUtils.isEmpty(imageSelectTip)) {
      if ("1".equals(getLayoutType())) {
        // The minimum is at least 1. When it reaches the maximum, one count is shown; otherwise a
        // min-to-max range is shown. Example: minImageNum 0 with imageNum 2 and maxImageNum 2
        // gives minNum 1, which is below 2, so the range form is filled with 1, 2 and 2.
        int minNum = getMinImageNum() > 0 ? getMinImageNum() : 1;
        if (minNum >= getMaxImageNum()) {
          String maxNum = getMaxImageNum() + "";
          imageSelectTip = ApplicationHolder.getApplication().getString(R.string.str_vakie_templatepage_make_state, maxNum, getImageNum());
        } else {
          imageSelectTip = ApplicationHolder.getApplication().getString(R.string.str_vakie_templatepage_make_state_range, minNum, getMaxImageNum(), getImageNum());
        }
      } else if ("2".equals(getLayoutType())) {
        // The video layout passes the range as text, for example "1-4" for a maximum of 4, and
        // passes the image count as a string.
        imageSelectTip = ApplicationHolder.getApplication().getString(R.string.str_vakie_gallery_video_tip, "1-" + getMaxImageNum(), getImageNum() + "");
      } else if ("3".equals(getLayoutType())) {
        imageSelectTip = ApplicationHolder.getApplication().getString(R.string.str_vakie_gallery_file_tip, "1-" + getMaxImageNum(), getImageNum() + "");
      }
    }
    return imageSelectTip;
  }

  public boolean isAllowingVideoCrop() {
    // Returns true only when videoCrop.open reads as "1". A missing videoCrop object throws inside
    // the try, so the result is false.
    try {
      JSONObject object = new JSONObject(extend);
      JSONObject faceDetect = object.optJSONObject("videoCrop");
      String open = faceDetect.optString("open");
      return "1".equals(open);
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * 后台智能裁剪
   */
  public boolean isAICrop() {
    // If extend has no cropSetting, the cache stays empty and each of these calls parses extend
    // again.
    return CROP_TYPE_COMMON.equals(cropSetting()) || CROP_TYPE_FACE.equals(cropSetting()) || CROP_TYPE_PERSON.equals(cropSetting());
  }

  /**
   * 判断是否是客户端裁剪
   *
   * @return false 表示不是客户端裁剪
   */
  public boolean isClientCrop() {
    // AI crop types win. A template set to face is never client crop, even when allowCropping is
    // true.
    if (isAICrop()) {
      return false;
    }
    // Otherwise, client crop is chosen either by the explicit client type or by the allowCropping
    // flag in extend.
    return CROP_TYPE_CLIENT.equals(cropSetting()) || getAllowCropping();
  }

  /**
   * 获取裁剪类型
   */
  public String cropSetting() {
    // Returns the cached value when it is non-empty. Otherwise it reads cropSetting from extend,
    // defaulting to "", and caches it. On a parse failure the field keeps its previous value,
    // which may be null.
    if (!TextUtils.isEmpty(cropSetting))
      return cropSetting;
    try {
      JSONObject object = new JSONObject(extend);
      cropSetting = object.optString("cropSetting", "");
    } catch (Exception e) {
    }
    return cropSetting;
  }

  /**
   * 往期用户数
   */
  public String usage() {
    // Cached the same way as cropSetting. The value passes through formatCount before caching, so
    // a usage with no digits caches "" and is parsed again next time.
    if (!TextUtils.isEmpty(usage))
      return usage;
    try {
      JSONObject object = new JSONObject(extend);
      usage = object.optString("usage", "");
      usage = formatCount(usage);
    } catch (Exception e) {
    }
    return usage;
  }

  /**
   * 获取裁剪比例
   */
  public float cropRatio() {
    // 0 means not computed yet. The sources are tried in order: croppingRatio from extend, then
    // width divided by height, then 1. Example: with no croppingRatio, optString gives "", which
    // parseFloat rejects; width "720" and height "1280" then give 0.5625. A height of "0" gives
    // Infinity rather than 1.
    if (cropRatio != 0)
      return cropRatio;
    try {
      JSONObject object = new JSONObject(extend);
      String ratio = object.optString("croppingRatio", "");
      cropRatio = Float.parseFloat(ratio);
    } catch (Exception e) {
      try {
        cropRatio = Float.parseFloat(width) / Float.parseFloat(height);
      } catch (Exception ce) {
        cropRatio = 1;
      }
    }
    return cropRatio;
  }

  /**
   * 格式化往期用户数
   */
  private String formatCount(String count) {
    // Keeps only the digits and rejects a result that starts with zero. A result over three digits
    // drops its last three digits and gets a k suffix. Examples: "12,345 used" becomes "12345" and
    // then "12k"; "1000" becomes "1k"; "999" stays as it is; "0" gives "".
    count = count.replaceAll("\\D+", "");
    if (count.startsWith("0")) {
      return "";
    }
    // Catches the empty string left when the input has no digits.
    if (!count.matches("\\d+")) {
      return "";
    }
    if (count.length() > 3) {
      count = count.substring(0, count.length() - 3) + "k";
    }

    return count;
  }

  /**
   * 获取中台制作等待时间
   */
  public Long getWaitTime() {
    // delay_second must be a whole number. A missing key gives "", which parseLong rejects, so the
    // result is 0. The value is returned boxed as a Long.
    long waitNum = 0;
    try {
      JSONObject object = new JSONObject(extend);
      String open = object.optString("delay_second");
      waitNum = Long.parseLong(open);
    } catch (Exception e) {
    }
    return waitNum;
  }

  /**
   * 获取裁剪时长
   */
  public long getVideoDuration() {
    try {
      JSONObject object = new JSONObject(extend);
      JSONObject faceDetect = object.optJSONObject("videoCrop");
      // Must be a whole number. A fractional value such as "1.5" fails parseLong and yields 0.
      String open = faceDetect.optString("duration");
      return Long.parseLong(open);
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * 获取裁剪提示
   */
  public String getVideoTipText() {
    try {
      JSONObject object = new JSONObject(extend);
      JSONObject faceDetect = object.optJSONObject("videoCrop");
      // optString gives "" for a missing text key, the same as the fallback below.
      String open = faceDetect.optString("text");
      return open;
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * 获取人脸大小比例
   *
   * @return 默认 0.04
   */
  public float getFaceAreaRatio() {
    try {
      JSONObject object = new JSONObject(extend);
      JSONObject faceDetect = object.optJSONObject("faceDetect");
      String open = faceDetect.optString("faceAreaRatio");
      return Float.parseFloat(open);
    } catch (Exception e) {
    }
    return 0.04f;
  }

  /**
   * 获取人脸识别配置
   */
  public boolean getFaceOpen() {
    try {
      JSONObject object = new JSONObject(extend);
      JSONObject faceDetect = object.optJSONObject("faceDetect");
      String open = faceDetect.optString("open");
      // Same "1" test as isAllowingVideoCrop, but applied to faceDetect.open.
      return "1".equals(open);
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * 需要裁剪的视频裁剪比例
   */
  public float getVideoCropRatio() {
    try {
      JSONObject object = new JSONObject(extend);
      JSONObject faceDetect = object.optJSONObject("videoCrop");
      // Returns 0 when videoCrop or its cropRatio is absent, unlike cropRatio(), which falls back
      // to 1.
      String open = faceDetect.optString("cropRatio");
      return Float.parseFloat(open);
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * 获取 miniVersion
   */
  public String getminiVersion() {
    try {
      JSONObject object = new JSONObject(extend);
      JSONObject versionControl = object.optJSONObject("versionControl");
      // Walks versionControl, then android, then miniVersion. A missing level at any depth throws
      // and yields "".
      JSONObject android = versionControl.optJSONObject("android");
      String minVersion = android.optString("miniVersion");
      return minVersion;
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * 分享douyin的文字
   */
  public String getShareDouyinText() {
    try {
      JSONObject object = new JSONObject(extend);
      String text = object.optString("douyinShareText");
      return text;
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * 自带裁剪视频的地址
   */
  public String getCandidateUrl() {
    String videoUrl = "";
    try {
      JSONObject object = new JSONObject(extend);
      videoUrl = object.optString("candidateUrl");
    } catch (Exception e) {
    }
    return videoUrl;
  }

  /**
   * 是否允许手动调整裁剪框
   */
  public boolean getAllowCropping() {
    try {
      JSONObject object = new JSONObject(extend);
      // optBoolean accepts true or the text "true". Any other value, or a missing key, gives
      // false.
      boolean allowCrop = object.optBoolean("allowCropping");
      return allowCrop;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * 裁剪视频的提示文字
   */
  public String getCroppingText() {
    String cpT = "";
    try {
      JSONObject jCpT = new JSONObject(extend);
      cpT = jCpT.optString("croppingText");
    } catch (Exception e) {
    }
    return cpT;
  }

  /**
   * 选择文件文字内容
   */
  public List<Pair<Integer, String>> getChooseFileText() {
    List<Pair<Integer, String>> listTips = new ArrayList<>();
    try {
      JSONObject object = new JSONObject(extend);
      JSONArray tips = object.optJSONArray("chooseFileText");
      // Pairs are kept in array order, and fileIndex defaults to 0. A missing array, or an entry
      // that is not an object, stops the loop, and the list keeps the pairs added before that
      // point.
      for (int i = 0; i < tips.length(); i++) {
        JSONObject json = (JSONObject) tips.opt(i);
        int index = json.optInt("fileIndex", 0);
        String text = json.optString("tips");
        listTips.add(new Pair<>(index, text));
      }
    } catch (Exception e) {
    }
    return listTips;
  }

  /**
   * 获取裁剪比例，格式为 比例:1
   */
  public String getCroppingRatio() {
    // The default is used when extend fails to parse, or when croppingRatio is absent or
    // non-numeric, since optDouble then returns NaN. Otherwise the double is printed as it is:
    // 0.75 gives "0.75:1" and 1 gives "1.0:1".
    String ratio = "720:1280";
    try {
      double ra = new JSONObject(extend).optDouble("croppingRatio");
      if (!Double.isNaN(ra)) {
        ratio = ra + ":1";
      }
    } catch (Exception e) {
    }
    return ratio;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  /**
   * 获取支付方式
   */
  public String getPayType() {
    String tag = "";
    // needVipMake already excludes "3", so each code maps to exactly one tag: "3" gets the first,
    // "0" gets the last, and all others get the middle one.
    if (isMakeAdvance()) {
      tag = "先制作再付费";

    } else if (needVipMake()) {
      tag = "付费";
    } else {
      tag = "免费";
    }
    return tag;
  }

  /**
   * 此模板布局是否是h5模板
   */
  public boolean isH5Type() {
    try {
      JSONObject json = new JSONObject(extend);
      // Only the presence of the h5Type key counts, so even a false value returns true.
      boolean result = json.has("h5Type");
      return result;
    } catch (Exception e) {
    }

    return false;
  }
}
