/*
 * Holds one set of app configuration values as a serializable bean that is filled through its
 * setters and read through its getters: feature switches, text and link strings, per-platform
 * version details, home-page promo entries and a list of image-save type codes. Every constructor
 * and accessor in the outer class and its four nested classes reads the clock on entry and passes
 * that time to Tracer.onMethodExit before returning. The no-argument constructor also stores the
 * new object in a static field, so other code can reach the most recently built configuration
 * through getIns without holding a reference.
 */
package com.braletor.vakie.bean;

import com.velnonex.trace.Tracer;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VakieConfigData implements Serializable {

    /**
     * Static, so it is not part of any serialized form. Only the constructor sets it, and an
     * object restored by deserialization does not run this class's constructor, so a restored copy
     * never becomes the value that getIns returns.
     */
    private static VakieConfigData instance;
    /**
     * Unset boolean switches in this class default to false and unset strings to null; only
     * douyin_bind and middle_service start as true.
     */
    private boolean watermarkOpen;
    private String search_recommend;
    private String video_share;
    private String topic;
    private boolean douyinTip;
    private boolean openABForChangeTemplate;

    /**
     * Starts true, as does middle_service below, so both getters report true on a freshly
     * constructed object until a setter stores false.
     */
    private boolean douyin_bind = true;

    private boolean middle_service = true;

    /**
     * Like every accessor in this file, it captures System.currentTimeMillis() before touching the
     * field, then passes that time to Tracer.onMethodExit with the class object, the method name
     * and a JVM-style descriptor such as "()Z" for a no-argument method returning boolean.
     */
    public boolean isOpenABForChangeTemplate() {
        long currentTimeMillis = System.currentTimeMillis();
        // The field is copied into a local first, so the value returned is the one read before the
        // trace call runs.
        boolean openABForChangeTemplate = this.openABForChangeTemplate;
        // The trace call sits between the read and the return, so if it throws, the getter returns
        // nothing and the exception reaches the caller.
        Tracer.onMethodExit(VakieConfigData.class, "isOpenABForChangeTemplate", "()Z", currentTimeMillis);
        return openABForChangeTemplate;
    }

    /**
     * Stores the value first and traces afterwards; a setter's descriptor ends in V for void, for
     * example "(Z)V" for one boolean argument.
     */
    public void setOpenABForChangeTemplate(boolean openABForChangeTemplate) {
        long currentTimeMillis = System.currentTimeMillis();
        this.openABForChangeTemplate = openABForChangeTemplate;
        Tracer.onMethodExit(VakieConfigData.class, "setOpenABForChangeTemplate", "(Z)V", currentTimeMillis);
    }

    /**
     * Returns true on a new object because of the field initializer above, until setMiddle_service
     * changes it.
     */
    public boolean getMiddle_service() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean middle_service = this.middle_service;
        Tracer.onMethodExit(VakieConfigData.class, "getMiddle_service", "()Z", currentTimeMillis);
        return middle_service;
    }

    public boolean getDouyin_bind() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean douyin_bind = this.douyin_bind;
        Tracer.onMethodExit(VakieConfigData.class, "getDouyin_bind", "()Z", currentTimeMillis);
        return douyin_bind;
    }

    /**
     * Defaults to 0. Nothing in this class limits the int, so which values are meaningful is
     * decided by the code that reads it.
     */
    private int templatePreviewPageType = 0; //模板详情页展现方式

    public int getTemplatePreviewPageType() {
        long currentTimeMillis = System.currentTimeMillis();
        int templatePreviewPageType = this.templatePreviewPageType;
        Tracer.onMethodExit(VakieConfigData.class, "getTemplatePreviewPageType", "()I", currentTimeMillis);
        return templatePreviewPageType;
    }

    /**
     * There is no range check, so negative or unexpected values are stored exactly as given.
     */
    public void setTemplatePreviewPageType(int templatePreviewPageType) {
        long currentTimeMillis = System.currentTimeMillis();
        this.templatePreviewPageType = templatePreviewPageType;
        Tracer.onMethodExit(VakieConfigData.class, "setTemplatePreviewPageType", "(I)V", currentTimeMillis);
    }

    public void setMiddle_service(boolean middle_service) {
        long currentTimeMillis = System.currentTimeMillis();
        this.middle_service = middle_service;
        Tracer.onMethodExit(VakieConfigData.class, "setMiddle_service", "(Z)V", currentTimeMillis);
    }

    public void setDouyin_bind(boolean douyin_bind) {
        long currentTimeMillis = System.currentTimeMillis();
        this.douyin_bind = douyin_bind;
        Tracer.onMethodExit(VakieConfigData.class, "setDouyin_bind", "(Z)V", currentTimeMillis);
    }

    /**
     * Field initializers such as douyin_bind = true and templatePreviewPageType = 0 run before
     * this body, so the object already holds its defaults when it is published to the static
     * field.
     */
    public VakieConfigData() {
        long currentTimeMillis = System.currentTimeMillis();
        // Overwrites any object registered earlier, so building a second configuration replaces
        // the one getIns returns. The reference is stored before the trace call, so it is already
        // published even if that call throws.
        instance = this;
        Tracer.onMethodExit(VakieConfigData.class, "<init>", "()V", currentTimeMillis);
    }

    public boolean isWatermarkOpen() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean watermarkOpen = this.watermarkOpen;
        Tracer.onMethodExit(VakieConfigData.class, "isWatermarkOpen", "()Z", currentTimeMillis);
        return watermarkOpen;
    }

    public void setWatermarkOpen(boolean watermarkOpen) {
        long currentTimeMillis = System.currentTimeMillis();
        this.watermarkOpen = watermarkOpen;
        Tracer.onMethodExit(VakieConfigData.class, "setWatermarkOpen", "(Z)V", currentTimeMillis);
    }

    /**
     * Returns whatever the constructor last stored and never creates an object itself. It returns
     * null if no VakieConfigData has been constructed yet, so early callers must handle null. The
     * read is a plain static field access with no locking.
     */
    public static VakieConfigData getIns() {
        long currentTimeMillis = System.currentTimeMillis();
        VakieConfigData ins = instance;
        Tracer.onMethodExit(VakieConfigData.class, "getIns", "()LVakieConfigData;", currentTimeMillis);
        return ins;
    }

    public boolean isDouyinTip() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean douyinTip = this.douyinTip;
        Tracer.onMethodExit(VakieConfigData.class, "isDouyinTip", "()Z", currentTimeMillis);
        return douyinTip;
    }

    public void setDouyinTip(boolean douyinTip) {
        long currentTimeMillis = System.currentTimeMillis();
        this.douyinTip = douyinTip;
        Tracer.onMethodExit(VakieConfigData.class, "setDouyinTip", "(Z)V", currentTimeMillis);
    }

    /**
     * Returns the stored string unchanged and null if it was never set; no trimming or validation
     * happens here or in the matching setter.
     */
    public String getSearch_recommend() {
        long currentTimeMillis = System.currentTimeMillis();
        String search_recommend = this.search_recommend;
        Tracer.onMethodExit(VakieConfigData.class, "getSearch_recommend", "()LString;", currentTimeMillis);
        return search_recommend;
    }

    /**
     * Accepts null and empty strings alike, so a reader cannot tell an explicit empty value from
     * one that was never provided unless it checks for null.
     */
    public void setSearch_recommend(String search_recommend) {
        long currentTimeMillis = System.currentTimeMillis();
        this.search_recommend = search_recommend;
        Tracer.onMethodExit(VakieConfigData.class, "setSearch_recommend", "(LString;)V", currentTimeMillis);
    }

    public String getVideo_share() {
        long currentTimeMillis = System.currentTimeMillis();
        String video_share = this.video_share;
        Tracer.onMethodExit(VakieConfigData.class, "getVideo_share", "()LString;", currentTimeMillis);
        return video_share;
    }

    public void setVideo_share(String video_share) {
        long currentTimeMillis = System.currentTimeMillis();
        this.video_share = video_share;
        Tracer.onMethodExit(VakieConfigData.class, "setVideo_share", "(LString;)V", currentTimeMillis);
    }

    public String getTopic() {
        long currentTimeMillis = System.currentTimeMillis();
        String topic = this.topic;
        Tracer.onMethodExit(VakieConfigData.class, "getTopic", "()LString;", currentTimeMillis);
        return topic;
    }

    public void setTopic(String topic) {
        long currentTimeMillis = System.currentTimeMillis();
        this.topic = topic;
        Tracer.onMethodExit(VakieConfigData.class, "setTopic", "(LString;)V", currentTimeMillis);
    }

    /**
     * Reads a field that is declared further down the class; Java allows methods to use fields
     * declared later in the class body.
     */
    public boolean isIndex_template_h5_show() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean index_template_h5_show = this.index_template_h5_show;
        Tracer.onMethodExit(VakieConfigData.class, "isIndex_template_h5_show", "()Z", currentTimeMillis);
        return index_template_h5_show;
    }

    public void setIndex_template_h5_show(boolean index_template_h5_show) {
        long currentTimeMillis = System.currentTimeMillis();
        this.index_template_h5_show = index_template_h5_show;
        Tracer.onMethodExit(VakieConfigData.class, "setIndex_template_h5_show", "(Z)V", currentTimeMillis);
    }

    private boolean index_template_h5_show; //是否显示本地营销位
    private Android android;

    /**
     * Returns the same Android object that was set, not a copy, so changes made through its
     * setters are seen by every holder of this configuration. It returns null until setAndroid is
     * called.
     */
    public Android getAndroid() {
        long currentTimeMillis = System.currentTimeMillis();
        Android android = this.android;
        Tracer.onMethodExit(VakieConfigData.class, "getAndroid", "()LVakieConfigData$Android;", currentTimeMillis);
        return android;
    }

    /**
     * Keeps the caller's object itself, so the caller and this configuration share it from then
     * on.
     */
    public void setAndroid(Android android) {
        long currentTimeMillis = System.currentTimeMillis();
        this.android = android;
        Tracer.onMethodExit(VakieConfigData.class, "setAndroid", "(LVakieConfigData$Android;)V", currentTimeMillis);
    }

    /**
     * Returns null until setIos is called; as with getAndroid, the stored object itself is handed
     * to the caller.
     */
    public Ios getIos() {
        long currentTimeMillis = System.currentTimeMillis();
        Ios ios = this.ios;
        Tracer.onMethodExit(VakieConfigData.class, "getIos", "()LVakieConfigData$Ios;", currentTimeMillis);
        return ios;
    }

    public void setIos(Ios ios) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ios = ios;
        Tracer.onMethodExit(VakieConfigData.class, "setIos", "(LVakieConfigData$Ios;)V", currentTimeMillis);
    }

    private Ios ios;
    private String logo; //app logo
    /**
     * Defaults to false, so advertising stays off for Android until a setter turns it on.
     */
    private boolean androidAdvertiseShow;

    public String getLogo() {
        long currentTimeMillis = System.currentTimeMillis();
        String logo = this.logo;
        Tracer.onMethodExit(VakieConfigData.class, "getLogo", "()LString;", currentTimeMillis);
        return logo;
    }

    public boolean isAndroidAdvertiseShow() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean androidAdvertiseShow = this.androidAdvertiseShow;
        Tracer.onMethodExit(VakieConfigData.class, "isAndroidAdvertiseShow", "()Z", currentTimeMillis);
        return androidAdvertiseShow;
    }

    public void setAndroidAdvertiseShow(boolean androidAdvertiseShow) {
        long currentTimeMillis = System.currentTimeMillis();
        this.androidAdvertiseShow = androidAdvertiseShow;
        Tracer.onMethodExit(VakieConfigData.class, "setAndroidAdvertiseShow", "(Z)V", currentTimeMillis);
    }

    public void setLogo(String logo) {
        long currentTimeMillis = System.currentTimeMillis();
        this.logo = logo;
        Tracer.onMethodExit(VakieConfigData.class, "setLogo", "(LString;)V", currentTimeMillis);
    }

    private String customer_service; //客服链接
    /**
     * Stored as a plain int with no unit conversion; it reads 0 when never set.
     */
    private int waiting_time; // 制作排队时间

    public String getCustomer_service() {
        long currentTimeMillis = System.currentTimeMillis();
        String customer_service = this.customer_service;
        Tracer.onMethodExit(VakieConfigData.class, "getCustomer_service", "()LString;", currentTimeMillis);
        return customer_service;
    }

    public void setCustomer_service(String customer_service) {
        long currentTimeMillis = System.currentTimeMillis();
        this.customer_service = customer_service;
        Tracer.onMethodExit(VakieConfigData.class, "setCustomer_service", "(LString;)V", currentTimeMillis);
    }

    public int getWaiting_time() {
        long currentTimeMillis = System.currentTimeMillis();
        int waiting_time = this.waiting_time;
        Tracer.onMethodExit(VakieConfigData.class, "getWaiting_time", "()I", currentTimeMillis);
        return waiting_time;
    }

    /**
     * Negative or zero values are kept as given; no clamping happens here.
     */
    public void setWaiting_time(int waiting_time) {
        long currentTimeMillis = System.currentTimeMillis();
        this.waiting_time = waiting_time;
        Tracer.onMethodExit(VakieConfigData.class, "setWaiting_time", "(I)V", currentTimeMillis);
    }

    public String getTemplate_prenote_h5() {
        long currentTimeMillis = System.currentTimeMillis();
        String template_prenote_h5 = this.template_prenote_h5;
        Tracer.onMethodExit(VakieConfigData.class, "getTemplate_prenote_h5", "()LString;", currentTimeMillis);
        return template_prenote_h5;
    }

    public void setTemplate_prenote_h5(String template_prenote_h5) {
        long currentTimeMillis = System.currentTimeMillis();
        this.template_prenote_h5 = template_prenote_h5;
        Tracer.onMethodExit(VakieConfigData.class, "setTemplate_prenote_h5", "(LString;)V", currentTimeMillis);
    }

    /**
     * Declared below its accessors; it stays null until setTemplate_prenote_h5 stores a value.
     */
    private String template_prenote_h5;

    public String getCustomer_service_wechat() {
        long currentTimeMillis = System.currentTimeMillis();
        String customer_service_wechat = this.customer_service_wechat;
        Tracer.onMethodExit(VakieConfigData.class, "getCustomer_service_wechat", "()LString;", currentTimeMillis);
        return customer_service_wechat;
    }

    public void setCustomer_service_wechat(String customer_service_wechat) {
        long currentTimeMillis = System.currentTimeMillis();
        this.customer_service_wechat = customer_service_wechat;
        Tracer.onMethodExit(VakieConfigData.class, "setCustomer_service_wechat", "(LString;)V", currentTimeMillis);
    }

    //客服微信号
    private String customer_service_wechat;

    public boolean isShow_splash_ad() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean show_splash_ad = this.show_splash_ad;
        Tracer.onMethodExit(VakieConfigData.class, "isShow_splash_ad", "()Z", currentTimeMillis);
        return show_splash_ad;
    }

    public void setShow_splash_ad(boolean show_splash_ad) {
        long currentTimeMillis = System.currentTimeMillis();
        this.show_splash_ad = show_splash_ad;
        Tracer.onMethodExit(VakieConfigData.class, "setShow_splash_ad", "(Z)V", currentTimeMillis);
    }

    private boolean show_splash_ad; //是否显示开屏广告

    /**
     * Returns null until set, and a non-null SaveImageConfig may still hold a null type list, so
     * callers need to check both levels.
     */
    public SaveImageConfig getSave_image_config() {
        long currentTimeMillis = System.currentTimeMillis();
        SaveImageConfig save_image_config = this.save_image_config;
        Tracer.onMethodExit(VakieConfigData.class, "getSave_image_config", "()LVakieConfigData$SaveImageConfig;", currentTimeMillis);
        return save_image_config;
    }

    /**
     * Stores the object itself rather than a copy, so later edits to its list through the caller's
     * reference show up here too.
     */
    public void setSave_image_config(SaveImageConfig save_image_config) {
        long currentTimeMillis = System.currentTimeMillis();
        this.save_image_config = save_image_config;
        Tracer.onMethodExit(VakieConfigData.class, "setSave_image_config", "(LVakieConfigData$SaveImageConfig;)V", currentTimeMillis);
    }

    private SaveImageConfig save_image_config;

    public boolean isVideo_share_pop_modal() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean video_share_pop_modal = this.video_share_pop_modal;
        Tracer.onMethodExit(VakieConfigData.class, "isVideo_share_pop_modal", "()Z", currentTimeMillis);
        return video_share_pop_modal;
    }

    public void setVideo_share_pop_modal(boolean video_share_pop_modal) {
        long currentTimeMillis = System.currentTimeMillis();
        this.video_share_pop_modal = video_share_pop_modal;
        Tracer.onMethodExit(VakieConfigData.class, "setVideo_share_pop_modal", "(Z)V", currentTimeMillis);
    }

    private boolean video_share_pop_modal; //是否显示分享弹窗
    private boolean index_top_h5_show; //是否显示外链营销位

    public boolean isIndex_top_h5_show() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean index_top_h5_show = this.index_top_h5_show;
        Tracer.onMethodExit(VakieConfigData.class, "isIndex_top_h5_show", "()Z", currentTimeMillis);
        return index_top_h5_show;
    }

    public void setIndex_top_h5_show(boolean index_top_h5_show) {
        long currentTimeMillis = System.currentTimeMillis();
        this.index_top_h5_show = index_top_h5_show;
        Tracer.onMethodExit(VakieConfigData.class, "setIndex_top_h5_show", "(Z)V", currentTimeMillis);
    }

    /**
     * Returns the list held here, so adding or removing entries through the result changes this
     * configuration's list. A null result means the list was never set, which is a different state
     * from an empty list.
     */
    public List<H5HomePageEntry> getIndex_top_h5() {
        long currentTimeMillis = System.currentTimeMillis();
        List<H5HomePageEntry> index_top_h5 = this.index_top_h5;
        Tracer.onMethodExit(VakieConfigData.class, "getIndex_top_h5", "()LList;", currentTimeMillis);
        return index_top_h5;
    }

    /**
     * Keeps the caller's list rather than a copy, so changes the caller makes to that list later
     * are visible through getIndex_top_h5.
     */
    public void setIndex_top_h5(List<H5HomePageEntry> index_top_h5) {
        long currentTimeMillis = System.currentTimeMillis();
        this.index_top_h5 = index_top_h5;
        Tracer.onMethodExit(VakieConfigData.class, "setIndex_top_h5", "(LList;)V", currentTimeMillis);
    }

    /**
     * The list is separate from the index_top_h5_show switch above; this class does not check one
     * against the other.
     */
    private List<H5HomePageEntry> index_top_h5;

    public boolean isShow_change_modal() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean show_change_modal = this.show_change_modal;
        Tracer.onMethodExit(VakieConfigData.class, "isShow_change_modal", "()Z", currentTimeMillis);
        return show_change_modal;
    }

    public void setShow_change_modal(boolean show_change_modal) {
        long currentTimeMillis = System.currentTimeMillis();
        this.show_change_modal = show_change_modal;
        Tracer.onMethodExit(VakieConfigData.class, "setShow_change_modal", "(Z)V", currentTimeMillis);
    }

    private boolean show_change_modal; //是否显示切换弹窗


    /**
     * Returns the envelope object exactly as stored, with no copy, and null when setSplash was
     * never called.
     */
    public TodoEnvelope<HashMap<String, String>> getSplash() {
        long currentTimeMillis = System.currentTimeMillis();
        TodoEnvelope<HashMap<String, String>> splash = this.splash;
        Tracer.onMethodExit(VakieConfigData.class, "getSplash", "()LTodoCode;", currentTimeMillis);
        return splash;
    }

    /**
     * Accepts null, which clears the stored envelope.
     */
    public void setSplash(TodoEnvelope<HashMap<String, String>> splash) {
        long currentTimeMillis = System.currentTimeMillis();
        this.splash = splash;
        Tracer.onMethodExit(VakieConfigData.class, "setSplash", "(LTodoCode;)V", currentTimeMillis);
    }

    private TodoEnvelope<HashMap<String, String>> splash; //api splash信息
    private H5HomePageEntry index_template_h5; //首页本地营销位配置

    /**
     * A single entry, separate from the index_top_h5 list. Its own show flag and the outer
     * index_template_h5_show switch are stored independently; this class does not tie the two
     * together.
     */
    public H5HomePageEntry getIndex_template_h5() {
        long currentTimeMillis = System.currentTimeMillis();
        H5HomePageEntry index_template_h5 = this.index_template_h5;
        Tracer.onMethodExit(VakieConfigData.class, "getIndex_template_h5", "()LVakieConfigData$H5HomePageEntry;", currentTimeMillis);
        return index_template_h5;
    }

    public void setIndex_template_h5(H5HomePageEntry index_template_h5) {
        long currentTimeMillis = System.currentTimeMillis();
        this.index_template_h5 = index_template_h5;
        Tracer.onMethodExit(VakieConfigData.class, "setIndex_template_h5", "(LVakieConfigData$H5HomePageEntry;)V", currentTimeMillis);
    }

    /**
     * Carries the data for one promo slot; all fields start at 0, null or false, so an entry that
     * was built and never filled reports index 0 and show false.
     */
    public static class H5HomePageEntry implements Serializable {
        private int index; //插入位置
        private String coverUrl; //显示封面
        private String title; //标题
        private String url; //点击跳转地址
        private boolean show; //是否显示

        /**
         * Sets no fields, so only the setters fill an entry.
         */
        public H5HomePageEntry() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.onMethodExit(H5HomePageEntry.class, "<init>", "()V", currentTimeMillis);
        }

        public int getIndex() {
            long currentTimeMillis = System.currentTimeMillis();
            int index = this.index;
            Tracer.onMethodExit(H5HomePageEntry.class, "getIndex", "()I", currentTimeMillis);
            return index;
        }

        /**
         * There is no bound check here, so any int, including a negative one, is kept as given;
         * comparing it with the size of the list it is inserted into is left to the reader of the
         * value.
         */
        public void setIndex(int index) {
            long currentTimeMillis = System.currentTimeMillis();
            this.index = index;
            Tracer.onMethodExit(H5HomePageEntry.class, "setIndex", "(I)V", currentTimeMillis);
        }

        public String getCoverUrl() {
            long currentTimeMillis = System.currentTimeMillis();
            String coverUrl = this.coverUrl;
            Tracer.onMethodExit(H5HomePageEntry.class, "getCoverUrl", "()LString;", currentTimeMillis);
            return coverUrl;
        }

        /**
         * Kept as text; nothing here checks that it is a well-formed address.
         */
        public void setCoverUrl(String coverUrl) {
            long currentTimeMillis = System.currentTimeMillis();
            this.coverUrl = coverUrl;
            Tracer.onMethodExit(H5HomePageEntry.class, "setCoverUrl", "(LString;)V", currentTimeMillis);
        }

        public String getTitle() {
            long currentTimeMillis = System.currentTimeMillis();
            String title = this.title;
            Tracer.onMethodExit(H5HomePageEntry.class, "getTitle", "()LString;", currentTimeMillis);
            return title;
        }

        public void setTitle(String title) {
            long currentTimeMillis = System.currentTimeMillis();
            this.title = title;
            Tracer.onMethodExit(H5HomePageEntry.class, "setTitle", "(LString;)V", currentTimeMillis);
        }

        public String getUrl() {
            long currentTimeMillis = System.currentTimeMillis();
            String url = this.url;
            Tracer.onMethodExit(H5HomePageEntry.class, "getUrl", "()LString;", currentTimeMillis);
            return url;
        }

        /**
         * Like coverUrl, it is stored unchecked and is null when never set.
         */
        public void setUrl(String url) {
            long currentTimeMillis = System.currentTimeMillis();
            this.url = url;
            Tracer.onMethodExit(H5HomePageEntry.class, "setUrl", "(LString;)V", currentTimeMillis);
        }

        public boolean isShow() {
            long currentTimeMillis = System.currentTimeMillis();
            boolean show = this.show;
            Tracer.onMethodExit(H5HomePageEntry.class, "isShow", "()Z", currentTimeMillis);
            return show;
        }

        /**
         * This flag is stored per entry, so entries in the same list can be shown or hidden one by
         * one.
         */
        public void setShow(boolean show) {
            long currentTimeMillis = System.currentTimeMillis();
            this.show = show;
            Tracer.onMethodExit(H5HomePageEntry.class, "setShow", "(Z)V", currentTimeMillis);
        }
    }

    /**
     * Holds version data for one platform; unlike Android, it has no minimum_version field.
     */
    public static class Ios implements Serializable {
        private String version;//app版本号
        private String update_content;//app更新内容

        public Ios() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.onMethodExit(Ios.class, "<init>", "()V", currentTimeMillis);
        }

        /**
         * The version is kept as text, and no comparison between versions happens in this class.
         */
        public String getVersion() {
            long currentTimeMillis = System.currentTimeMillis();
            String version = this.version;
            Tracer.onMethodExit(Ios.class, "getVersion", "()LString;", currentTimeMillis);
            return version;
        }

        public void setVersion(String version) {
            long currentTimeMillis = System.currentTimeMillis();
            this.version = version;
            Tracer.onMethodExit(Ios.class, "setVersion", "(LString;)V", currentTimeMillis);
        }

        public String getUpdate_content() {
            long currentTimeMillis = System.currentTimeMillis();
            String update_content = this.update_content;
            Tracer.onMethodExit(Ios.class, "getUpdate_content", "()LString;", currentTimeMillis);
            return update_content;
        }

        public void setUpdate_content(String update_content) {
            long currentTimeMillis = System.currentTimeMillis();
            this.update_content = update_content;
            Tracer.onMethodExit(Ios.class, "setUpdate_content", "(LString;)V", currentTimeMillis);
        }

    }

    /**
     * Holds version data for one platform plus a minimum version, all as strings that stay null
     * until set.
     */
    public static class Android implements Serializable {
        private String version; //app版本号
        private String update_content; //app更新内容
        private String minimum_version; //app最小版本号

        public Android() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.onMethodExit(Android.class, "<init>", "()V", currentTimeMillis);
        }

        public String getVersion() {
            long currentTimeMillis = System.currentTimeMillis();
            String version = this.version;
            Tracer.onMethodExit(Android.class, "getVersion", "()LString;", currentTimeMillis);
            return version;
        }

        public void setVersion(String version) {
            long currentTimeMillis = System.currentTimeMillis();
            this.version = version;
            Tracer.onMethodExit(Android.class, "setVersion", "(LString;)V", currentTimeMillis);
        }

        public String getUpdate_content() {
            long currentTimeMillis = System.currentTimeMillis();
            String update_content = this.update_content;
            Tracer.onMethodExit(Android.class, "getUpdate_content", "()LString;", currentTimeMillis);
            return update_content;
        }

        public void setUpdate_content(String update_content) {
            long currentTimeMillis = System.currentTimeMillis();
            this.update_content = update_content;
            Tracer.onMethodExit(Android.class, "setUpdate_content", "(LString;)V", currentTimeMillis);
        }

        /**
         * Null when not provided; this class does not compare minimum_version with version, so any
         * ordering rule is left to the caller.
         */
        public String getMinimum_version() {
            long currentTimeMillis = System.currentTimeMillis();
            String minimum_version = this.minimum_version;
            Tracer.onMethodExit(Android.class, "getMinimum_version", "()LString;", currentTimeMillis);
            return minimum_version;
        }

        /**
         * Accepts any string, including one that does not parse as a version.
         */
        public void setMinimum_version(String minimum_version) {
            long currentTimeMillis = System.currentTimeMillis();
            this.minimum_version = minimum_version;
            Tracer.onMethodExit(Android.class, "setMinimum_version", "(LString;)V", currentTimeMillis);
        }
    }

    /**
     * Wraps one list of integer codes. The list field has package access, so code in the same
     * package can read or replace it directly, without a trace call.
     */
    public static class SaveImageConfig implements Serializable {
        List<Integer> typeList;

        public SaveImageConfig() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.onMethodExit(SaveImageConfig.class, "<init>", "()V", currentTimeMillis);
        }

        /**
         * Returns the held list itself, null until setTypeList is called; an empty list and a null
         * list are distinct states for callers.
         */
        public List<Integer> getTypeList() {
            long currentTimeMillis = System.currentTimeMillis();
            List<Integer> typeList = this.typeList;
            Tracer.onMethodExit(SaveImageConfig.class, "getTypeList", "()LList;", currentTimeMillis);
            return typeList;
        }

        /**
         * Stores the caller's list reference without a copy, so later changes the caller makes to
         * that list are seen through getTypeList.
         */
        public void setTypeList(List<Integer> typeList) {
            long currentTimeMillis = System.currentTimeMillis();
            this.typeList = typeList;
            Tracer.onMethodExit(SaveImageConfig.class, "setTypeList", "(LList;)V", currentTimeMillis);
        }
    }
}
