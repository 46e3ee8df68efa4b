/*
 * Turns app interactions into analytics events. Each public method packs its arguments into a map
 * of string keys to nullable string values and hands the event name and map to
 * EventReporter.reportKVEvent; some events pass no map at all. Being a singleton object, its state
 * is shared by every caller: the videoMakingPvUvFrom value and a lazily created base argument map.
 * Purchase-flow events start from a fresh copy of that base map and add their own keys. So
 * whatever callers put into the map from getArgsMap appears in every later purchase event, while
 * per-event keys never leak back into it.
 */
package com.braletor.vakie.event

import com.braletor.vakie.router.analytics.EventReporter

object EventRecorder {

    /**
     * Backing field for videoMakingPvUvFrom. It starts null and keeps the last assigned value for
     * as long as the object lives.
     */
    private var videoMakingPvUvFromValue: String? = null

    /**
     * Getter and setter only pass through to the backing field. No report method in this object
     * reads it, so a stored value reaches an event only if a caller passes it in as an argument.
     */
    var videoMakingPvUvFrom
        get() = videoMakingPvUvFromValue
        set(value) {
            videoMakingPvUvFromValue = value
        }

    /**
     * Gives the same result as key to value. Member functions take precedence, so with(key, value)
     * inside this object resolves here rather than to the standard library scope function. A null
     * value stays in the pair.
     */
    private fun with(key: String, value: String?): Pair<String, String?> {
        return Pair(key, value)
    }

    fun reportUserInformation(
        language: String?,
        serverArea: String?,
        vcmid: String?,
        userSource: String?
    ) {
        // hashMapOf keeps a key for every pair, so a null argument still appears as a key mapped
        // to null rather than being dropped.
        EventReporter.reportKVEvent(
            "user_information", hashMapOf(
                with("language", language),
                with("server_area", serverArea),
                with("vcmid", vcmid),
                with("user_source", userSource)
            )
        )
    }

    fun reportIndexPvUv() {
        EventReporter.reportKVEvent("index_pv_uv")
    }

    fun reportIndexThemeClick(themeName: String?) {
        EventReporter.reportKVEvent("index_theme_click", hashMapOf(with("theme_name", themeName)))
    }

    fun reportReload(page: String?, themeName: String?) {
        EventReporter.reportKVEvent("reload", hashMapOf(with("page", page), with("theme_name", themeName)))
    }

    fun reportIndexWorkClick() {
        EventReporter.reportKVEvent("index_work_click")
    }

    fun reportIndexSettingClick() {
        EventReporter.reportKVEvent("index_setting_click")
    }

    fun reportEditPvUv(
        ttTitle: String?,
        ttId: String?,
        editType: String?,
        templateType: String?,
        paymentMethods: String?
    ) {
        EventReporter.reportKVEvent(
            "edit_pv_uv", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("edit_type", editType),
                with("template_type", templateType),
                with("payment_methods", paymentMethods)
            )
        )
    }

    fun reportEditDownload(ttTitle: String?, ttId: String?, downloadTime: String?) {
        EventReporter.reportKVEvent(
            "edit_download", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("download_time", downloadTime)
            )
        )
    }

    fun reportTimeoutPopup() {
        EventReporter.reportKVEvent("timeout_popup")
    }

    fun reportGalleryPvUv(ttTitle: String?, ttId: String?, faceNeed: String?) {
        // Event names and keys are case-sensitive strings passed exactly as written, such as
        // "Gallery_pv_uv" with a capital G. Changing the case produces a different event name.
        EventReporter.reportKVEvent(
            "Gallery_pv_uv", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("face_need", faceNeed)
            )
        )
    }

    fun reportGalleryImageDeleteClick() {
        EventReporter.reportKVEvent("Gallery_image_delete_click")
    }

    fun reportGalleryProduceClick(ttTitle: String?, ttId: String?) {
        EventReporter.reportKVEvent(
            "Gallery_produce_click", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId)
            )
        )
    }

    /**
     * Nine keys, one per parameter in the same order. Every value is a string, so callers format
     * times and counts themselves; for example, five images are passed as "5".
     */
    fun reportVideoMakingPvUv(
        ttTitle: String?,
        ttId: String?,
        produceMode: String?,
        produceError: String?,
        produceMakingTime: String?,
        produceImageNumber: String?,
        produceFrom: String?,
        templateType: String?,
        cuttingMethod: String?
    ) {
        EventReporter.reportKVEvent(
            "video_making_pv_uv", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("produce_mode", produceMode),
                with("produce_error", produceError),
                with("produce_making_time", produceMakingTime),
                with("produce_image_number", produceImageNumber),
                with("produce_from", produceFrom),
                with("template_type", templateType),
                with("cutting_method", cuttingMethod)
            )
        )
    }

    fun reportMakingBeginPvUv(ttTitle: String?, ttId: String?, produceFrom: String?) {
        EventReporter.reportKVEvent(
            "making_begin_pv_uv", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("produce_from", produceFrom)
            )
        )
    }

    fun reportVideoMakingReturn(ttTitle: String?, ttId: String?) {
        EventReporter.reportKVEvent("video_making_return", hashMapOf(with("tt_title", ttTitle), with("tt_id", ttId)))
    }

    fun reportProduceSkip(code: String?, skipReason: String?) {
        EventReporter.reportKVEvent("produce_skip", hashMapOf(with("code", code), with("skip_reason", skipReason)))
    }

    fun reportUploadImage(time: String?, ttTitle: String?, ttId: String?) {
        EventReporter.reportKVEvent(
            "upload_image", hashMapOf(
                with("time", time),
                with("tt_title", ttTitle),
                with("tt_id", ttId)
            )
        )
    }

    fun reportIndexTemplateShow(ttTitle: String?, ttId: String?) {
        // Builds Pair directly, which yields the same map as the with helper used elsewhere.
        EventReporter.reportKVEvent("index_template_show", hashMapOf(Pair("tt_title", ttTitle), Pair("tt_id", ttId)))
    }

    fun reportVideoDownload(time: String?, ttTitle: String?, ttId: String?, downloadStatus: String?) {
        EventReporter.reportKVEvent(
            "video_download", hashMapOf(
                with("time", time),
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("download_status", downloadStatus)
            )
        )
    }

    fun reportVideoPvUv(
        ttTitle: String?,
        ttId: String?,
        templateType: String?,
        paymentMethods: String?
    ) {
        EventReporter.reportKVEvent(
            "video_pv_uv", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("template_type", templateType),
                with("payment_methods", paymentMethods)
            )
        )
    }

    fun reportVideoChangeClick() {
        EventReporter.reportKVEvent("video_change_click")
    }

    fun reportVideoReturnHomeClick() {
        EventReporter.reportKVEvent("video_return_home_click")
    }

    fun reportVideoShareClick(ttTitle: String?, ttId: String?, page: String?, shareChannel: String?) {
        EventReporter.reportKVEvent(
            "video_share_click", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("page", page),
                with("share_channel", shareChannel)
            )
        )
    }

    fun reportVipVideoDownload(ttTitle: String?, ttId: String?) {
        EventReporter.reportKVEvent(
            "vip_video_download", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId)
            )
        )
    }

    fun reportWorkPvUv() {
        EventReporter.reportKVEvent("work_pv_uv")
    }

    fun reportWorkDeleteClick(ttTitle: String?, ttId: String?) {
        EventReporter.reportKVEvent("work_delete_click", hashMapOf(with("tt_title", ttTitle), with("tt_id", ttId)))
    }

    fun reportWorkPlayClick(ttTitle: String?, ttId: String?, userChoice: String?) {
        // The key is "User_choice" with a capital U, the same spelling used by
        // reportBuyDetainmentClick and reportEditPictureFinish.
        EventReporter.reportKVEvent(
            "work_play_click", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("User_choice", userChoice)
            )
        )
    }

    fun reportVideoMakeAgain(ttTitle: String?, ttId: String?) {
        EventReporter.reportKVEvent("video_make_again", hashMapOf(with("tt_title", ttTitle), with("tt_id", ttId)))
    }

    fun reportSettingPvUv() {
        EventReporter.reportKVEvent("setting_pv_uv")
    }

    fun reportBuyVipPvUv(buyFrom: String? = null) {
        // The type is inferred as HashMap<String, String> from the copied base map, so only a
        // non-null buyFrom can be stored. When buyFrom is null the key is absent entirely, unlike
        // pay_click, where buy_type is always present even if null.
        val reportArgsMap = HashMap(getArgsMap())

        if (buyFrom != null) reportArgsMap["buy_from"] = buyFrom

        EventReporter.reportKVEvent("buy_vip_pv_uv", reportArgsMap)
    }

    fun reportPayClick(buyType: String?) {
        // Copying lets buy_type be added without touching the shared base map. The explicit
        // String? type lets a null buyType be stored as a key with a null value. For example, base
        // {a=1} with buyType "year" gives {a=1, buy_type=year}, and the base stays {a=1}.
        val reportArgsMap = HashMap<String, String?>(getArgsMap())
        reportArgsMap["buy_type"] = buyType

        EventReporter.reportKVEvent("pay_click", reportArgsMap)
    }

    fun reportPaySuccess(buyType: String?) {
        // Same copy-then-add pattern as pay_click, so both events carry identical base arguments
        // plus buy_type.
        val reportArgsMap = HashMap<String, String?>(getArgsMap())
        reportArgsMap["buy_type"] = buyType

        EventReporter.reportKVEvent("pay_success", reportArgsMap)
    }

    fun reportBuyDetainmentUvpv() {
        // Reports a copy holding only the base arguments. Later changes to the shared map do not
        // alter the map already handed over here.
        EventReporter.reportKVEvent(
            "buy_detainment_uvpv",
            HashMap(getArgsMap())
        )
    }

    fun reportBuyDetainmentClick(userChoice: String?) {
        val reportArgsMap = HashMap<String, String?>(getArgsMap())
        // Adds the choice under the shared "User_choice" key on top of the copied base arguments.
        reportArgsMap["User_choice"] = userChoice

        EventReporter.reportKVEvent("buy_detainment_click", reportArgsMap)
    }

    fun reportBuyDetainmentSuccess(buyType: String?) {
        val reportArgsMap = HashMap<String, String?>(getArgsMap())
        // Same shape as pay_success but under its own event name, so both flows can be told apart.
        reportArgsMap["buy_type"] = buyType

        EventReporter.reportKVEvent("buy_detainment_success", reportArgsMap)
    }

    fun reportEditPicturePvUv() {
        EventReporter.reportKVEvent("edit_picture_pvuv")
    }

    fun reportEditPictureFinish(userChoice: String?) {
        EventReporter.reportKVEvent("edit_picture_finish", hashMapOf(with("User_choice", userChoice)))
    }

    fun reportEditPictureChange() {
        EventReporter.reportKVEvent("edit_picture_change")
    }

    fun reportUserStatus(userStatus: String?) {
        EventReporter.reportKVEvent(
            "user_status", hashMapOf(
                with("user_status", userStatus)
            )
        )
    }

    fun reportSearchPvUv() {
        // Passes an explicit empty map, whereas other page views such as setting_pv_uv call
        // reportKVEvent with only a name.
        EventReporter.reportKVEvent(
            "search_pvuv", hashMapOf()
        )
    }

    fun reportOpenHotSearches(hotSearches: String?) {
        EventReporter.reportKVEvent(
            "open_hot_searches", hashMapOf(
                with("hot_searches", hotSearches)
            )
        )
    }

    fun reportSearchClick(searchesName: String?) {
        EventReporter.reportKVEvent(
            "search_click", hashMapOf(
                with("searches_name", searchesName)
            )
        )
    }

    /**
     * The parameters are non-null, so callers must resolve nulls before calling. The title goes
     * under the key "tt_tile", which differs from the "tt_title" key used by the other template
     * events.
     */
    fun reportIndexTemplateClick(ttTile: String, ttId: String, page: String) {
        EventReporter.reportKVEvent(
            "index_template_click", hashMapOf(
                Pair("tt_tile", ttTile),
                Pair("tt_id", ttId),
                Pair("page", page)
            )
        )
    }

    fun reportResolvingPowerTypeSuccess(resolvingPowerType: String?) {
        EventReporter.reportKVEvent(
            "resolving_power_type_success", hashMapOf(
                Pair("resolving_power_type", resolvingPowerType)
            )
        )
    }

    fun reportInstallStartAnimatedTime(startTime: Long?) {
        // toString on a Long? does not throw on null. For example, 1500L becomes "1500", and null
        // becomes the four-letter string "null", so start_time never holds a null value.
        EventReporter.reportKVEvent(
            "install_start_animated_time", hashMapOf(
                Pair("start_time", startTime.toString())
            )
        )
    }

    fun reportQuitIntercept() {
        EventReporter.reportKVEvent("quit_Intercept")
    }

    fun reportQuitClick() {
        EventReporter.reportKVEvent("quit_click")
    }

    fun reportDesignerClick(ttTitle: String?, ttId: String?, designerName: String?) {
        EventReporter.reportKVEvent(
            "designer_click", hashMapOf(
                with("tt_title", ttTitle),
                with("tt_id", ttId),
                with("designer_name", designerName)
            )
        )
    }

    fun reportDesignerHomepagePvUv(designerName: String?) {
        EventReporter.reportKVEvent(
            "designer_homepage_pvuv", hashMapOf(
                with("designer_name", designerName)
            )
        )
    }

    fun reportDesignerInsClick(designerName: String?) {
        EventReporter.reportKVEvent(
            "designer_ins_click", hashMapOf(
                with("designer_name", designerName)
            )
        )
    }

    fun reportDesignerOtherWorks(designerName: String?, ttTitle: String?, ttId: String?) {
        EventReporter.reportKVEvent(
            "designer_other_works", hashMapOf(
                with("designer_name", designerName),
                with("tt_title", ttTitle),
                with("tt_id", ttId)
            )
        )
    }

    fun reportOpenPush(pushType: String?) {
        EventReporter.reportKVEvent(
            "open_push", hashMapOf(
                Pair("push_type", pushType)
            )
        )
    }

    fun reportReplaceAfter(switchStatus: Boolean) {
        EventReporter.reportKVEvent(
            "replace_after", hashMapOf(
                Pair("switch_status", if (switchStatus) "on" else "off")
            )
        )
    }

    fun reportReplacePop() {
        EventReporter.reportKVEvent("replace_pop")
    }

    fun reportReplaceAfterClick() {
        EventReporter.reportKVEvent("replace_after_click")
    }

    fun reportReplaceAfterMake() {
        EventReporter.reportKVEvent("replace_after_make")
    }

    fun reportRecommendClick() {
        EventReporter.reportKVEvent("recommend_click")
    }

    fun reportTemplateMakeClick() {
        EventReporter.reportKVEvent("template_make_click")
    }

    // Shared base arguments; payment events report a copy of it
    private val argsMapLazy : HashMap<String, String> by lazy {
        // Six is only the initial capacity; the map grows as more base arguments are added. The
        // lazy delegate's default synchronized mode creates the map once even if the first calls
        // race, but later reads and writes on the HashMap itself have no locking.
        HashMap(6)
    }

    /**
     * Returns the live shared map, not a copy. Entries put through this reference appear in every
     * later purchase event, and removing them takes them out of later events. The first call
     * triggers creation of the map.
     */
    fun getArgsMap(): HashMap<String, String> {

        return argsMapLazy
    }
}
