/*
 * Configuration of one purchasable item as delivered in a goods-config response. It holds
 * identifiers, price and discount settings, numeric display codes for the title, buttons and
 * labels, VIP state with the server time, a sort order and a list of per-language texts. Fields
 * without a SerializedName annotation bind to JSON keys equal to their Java names.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

import java.util.List;

public class VipGoodsConfig {
    public String extend;

    @SerializedName("commodityName")
    public String goodsId;

    public String modelCode;

    /**
     * Starts at -1, so a response without "discount" leaves -1 rather than 0. Gson builds the
     * object through the no-argument constructor, so this initializer runs before parsing.
     */
    @SerializedName("discount")
    public double discount = -1;

    public int status;

    @SerializedName("commodityType")
    public int descriptionType;

    @SerializedName("title")
    public int titleType;

    @SerializedName("btnText")
    public int btnTextType;

    @SerializedName("subBtnText")
    public int subBtnText;

    @SerializedName("isDisplayPrice")
    public boolean showPrice;

    @SerializedName("vipStatus")
    public int vipStatus;

    @SerializedName("vipStatusEndDate")
    public long vipStatusEndDate;

    @SerializedName("offerLabel")
    public int labelType;

    @SerializedName("bannerLabel")
    public int bannerLabel;

    @SerializedName("displayPriceType")
    public int displayPriceType;

    @SerializedName("isFree")
    public boolean freeTrial;

    @SerializedName("systemDate")
    public long systemDate;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("sort")
    public int order;

    @SerializedName("langText")
    public List<TextInfo> textInfoList;

    public VipGoodsConfig() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipGoodsConfig.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Per-language text set; "textName" fills lang, and the remaining fields bind by their own
     * names.
     */
    public static class TextInfo{
        @SerializedName("textName")
        public String lang;
        public String title;
        public String description;
        public String btnText;
        public String subBtnText;
        public String offerLabel;
        public String bannerLabel;

        public int userType;

        public TextInfo() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(TextInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
