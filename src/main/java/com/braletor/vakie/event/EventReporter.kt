/*
 * Sends named analytics events through UserBehaviourProxy.track. Each report either sends a bare
 * event name or builds a HashMap from its arguments under fixed snake_case keys. Purchase reports
 * copy the shared argsPayRound map first and then add their own keys, so callers must fill
 * argsPayRound before those calls if its entries are to go out. Being a Kotlin object, it has one
 * instance, and argsPayRound and source are shared by every caller.
 */
package com.braletor.vakie.event

import com.braletor.vakie.router.userbehaviour.UserBehaviourProxy

object EventReporter {
    /** Callers reach the reporter as EventReporter.instance. */
    val instance get() = this
    /**
     * Builds a key-to-value Pair for hashMapOf and allows a null value. A null argument is
     * therefore still sent as a key mapped to null rather than being left out of the map.
     */
    private fun pair(key: String, value: String?) = key to value

    // 用户信息
    fun reportUserInformation(language: String?, serverArea: String?, vcmid: String?, userSource: String?) {
        // Map keys do not follow the parameter names, so serverArea goes out as server_area and
        // userSource as user_source. Renaming a parameter changes nothing that is sent, but
        // renaming a key does.
        UserBehaviourProxy.track("user_information",  hashMapOf(
            pair("language", language),
            pair("server_area", serverArea),
            pair("vcmid", vcmid),
            pair("user_source", userSource)
        ))
    }

    // 首页pvuv
    fun reportIndexPvUv() {
        // Events with no properties use the single-argument track call and build no map at all.
        UserBehaviourProxy.track("index_pv_uv")
    }

    fun reportIndexThemeClick(theme_name: String?) {
        UserBehaviourProxy.track("index_theme_click", hashMapOf(
            pair("theme_name", theme_name)
        ))
    }

    fun reportTemplateClick(tt_title: String?, tt_id: String?, page: String?) {
        // The tt_title and tt_id keys recur in most template-related events, always carrying the
        // template title and id pair.
        UserBehaviourProxy.track("template_click",  hashMapOf(
            pair("tt_title", tt_title),
            pair("tt_id", tt_id),
            pair("page", page)
        ))
    }

    fun reportReload(page: String?, theme_name: String?) {
        UserBehaviourProxy.track("reload",  hashMapOf(
            pair("page", page),
            pair("theme_name", theme_name)
        ))
    }

    fun reportIndexWorkClick() {
        UserBehaviourProxy.track("index_work_click")
    }

    fun reportIndexSettingClick() {
        UserBehaviourProxy.track("index_setting_click")
    }


    /*** 编辑页埋点 ***/
    // PV UV
    fun reportEditPvUv(
        ttTitle: String?,
        ttId: String?,
        editType: String?,
        templateType: String?,
        paymentMethods: String?
    ) {
        // All five values may be null, and each one is still put into the map under its key.
        UserBehaviourProxy.track("edit_pv_uv",  hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("edit_type", editType),
            pair("template_type", templateType),
            pair("payment_methods", paymentMethods)
        ))
    }

    // 营销下载
    fun reportEditDownload(ttTitle: String?, ttId: String?, downloadTime: String?) {
        UserBehaviourProxy.track("edit_download",  hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("download_time", downloadTime)
        ))
    }

    // 购买相关埋点共用的参数
    val argsPayRound: HashMap<String, String?> by lazy {
        // The initial capacity of 6 only sizes the table. This mutable map is created on first
        // access and lives as long as the object, so any entries callers put here are included in
        // every later purchase report until they are removed.
        HashMap<String, String?>(6)
    }
    /**
     * Returns the same map instance, not a copy, so writes made through argsPayRound2 show up in
     * argsPayRound and in the reports that copy it.
     */
    val argsPayRound2 get() = argsPayRound

    fun reportTimeoutPopup() {
        UserBehaviourProxy.track("timeout_popup")
    }


    /*** gallery页埋点 ***/
    // galleryPvUv埋点
    fun reportGalleryPvUv(ttTitle: String?, ttId: String?, faceNeed: String?) {
        // The event name is passed to track exactly as written, including the leading capital G
        // shared by the other gallery events.
        UserBehaviourProxy.track("Gallery_pv_uv",  hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("face_need", faceNeed)
        ))
    }

    // 删除按钮点击次数
    fun reportGalleryImageDeleteClick() {
        UserBehaviourProxy.track("Gallery_image_delete_click")
    }

    // 制作按钮点击
    fun reportGalleryProduceClick(ttTitle: String?, ttId: String?) {
        UserBehaviourProxy.track("Gallery_produce_click",  hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId)
        ))
    }

    /**
     * Callers can read this property, but only setSource writes it; none of the reports in this
     * object put it into a map.
     */
    var source: String? = null
        private set
    fun setSource(source: String?) {
        // this.source selects the property, because the parameter has the same name and shadows
        // it.
        this.source = source
    }

    /*** video页埋点 ***/
    // Pvuv行为
    fun reportVideoMakingPvUv(
        ttTitle: String?,
        ttId: String?,
        makeMode: String?,
        produce_error: String?,
        producePlayTime: String?,
        produce_image_number: String?,
        produceFrom: String?,
        templateType: String?,
        cutting_method: String?,
    ) {
        // Here too the keys differ from the parameter names: makeMode goes out as produce_mode and
        // producePlayTime as produce_making_time.
        UserBehaviourProxy.track("video_making_pv_uv",  hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("produce_mode", makeMode),
            pair("produce_error", produce_error),
            pair("produce_making_time", producePlayTime),
            pair("produce_image_number", produce_image_number),
            pair("produce_from", produceFrom),
            pair("template_type", templateType),
            pair("cutting_method", cutting_method)
        ))
    }
    // 开始制作埋点
    fun reportMakingBeginPvUv(ttTitle: String?, ttId: String?, produceFrom: String?){
        UserBehaviourProxy.track("making_begin_pv_uv",  hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("produce_from", produceFrom)
        ))
    }

    /*** 视频生成页 ***/
    // 中断返回
    fun reportVideoMakingReturn(ttTitle: String?, ttId: String?) {
        UserBehaviourProxy.track("video_making_return", hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId)
        ))
    }

    // 跳过
    fun reportProduceSkip(code: String?, msg: String?) {
        // msg is sent under skip_reason and code under code, so these keys depend on the key
        // strings, not on the parameter names.
        UserBehaviourProxy.track("produce_skip",  hashMapOf(
            pair("code", code),
            pair("skip_reason", msg)
        ))
    }

    // 上传图片
    fun reportUploadImage(time: String?, tt_title: String?, tt_id: String?) {
        UserBehaviourProxy.track("upload_image", hashMapOf(
            pair("time", time),
            pair("tt_title", tt_title),
            pair("tt_id", tt_id)
        ))
    }

    /*** 首页换皮功能埋点 ***/
    // 模板展示
    fun reportIndexTemplateShow(tt_title: String?, tt_id: String?) {
        UserBehaviourProxy.track("index_template_show",
            hashMapOf(
                pair("tt_title", tt_title),
                pair("tt_id", tt_id)
            )
        )
    }

    // 视频下载
    fun reportVideoDownload(time: String?, tt_title: String?, tt_id: String?, download_status: String?) {
        UserBehaviourProxy.track("video_download", hashMapOf(
            pair("time", time),
            pair("tt_title", tt_title),
            pair("tt_id", tt_id),
            pair("download_status", download_status)
        ))
    }

    // 视频页pvuv
    fun reportVideoPvUv(
        tt_title: String?,
        tt_id: String?,
        templateType: String?,
        payment_methods: String?,
    ) {
        UserBehaviourProxy.track("video_pv_uv", hashMapOf(
            pair("tt_title", tt_title),
            pair("tt_id", tt_id),
            pair("template_type", templateType),
            pair("payment_methods", payment_methods)
        ))
    }

    // 视频页-换脸模板
    fun reportVideoChangeClick() {
        UserBehaviourProxy.track("video_change_click")
    }

    // 视频页-返回首页
    fun reportVideoReturnHomeClick() {
        UserBehaviourProxy.track("video_return_home_click")
    }

    // 视频页-分享
    fun reportVideoShareClick(ttTitle: String?, ttId: String?, page: String?, shareChannel: String?) {
        UserBehaviourProxy.track("video_share_click", hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("page", page),
            pair("share_channel", shareChannel)
        ))
    }

    // VIP用户下载
    fun reportVipVideoDownload(ttTitle: String?, ttId: String?) {
        UserBehaviourProxy.track("vip_video_download",  hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId)
        ))
    }

    /*** work页 ***/
    // 作品页Pvuv
    fun reportWorkPvUv() {
        UserBehaviourProxy.track("work_pv_uv")
    }

    // 删除作品
    fun reportWorkDeleteClick(ttTitle: String?, ttId: String?) {
        UserBehaviourProxy.track("work_delete_click",
            hashMapOf(
                pair("tt_title", ttTitle),
                pair("tt_id", ttId)
            )
        )
    }

    // 播放作品
    fun reportWorkPlayClick(ttTitle: String?, ttId: String?, user_choice: String?) {
        UserBehaviourProxy.track("work_play_click", hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("User_choice", user_choice)
        ))
    }

    // 重新制作
    fun reportVideoMakeAgain(tt_title: String?, tt_id: String?) {
        UserBehaviourProxy.track("video_make_again", hashMapOf(
            pair("tt_title", tt_title),
            pair("tt_id", tt_id)
        ))
    }

    /*** Setting页 ***/
    // PvUV
    fun reportSettingPvUv() {
        UserBehaviourProxy.track("setting_pv_uv")
    }

    /*** 购买页 ***/
    // PvUV
    fun reportBuyVipPvUv(buyFrom: String? = null) {
        // HashMap(argsPayRound) makes a fresh copy, so buy_from is added only to this event and
        // never lands in the shared map. buy_from is added only when non-null. For example, with
        // argsPayRound {a=1}, buyFrom "video" sends {a=1, buy_from=video}, while the default null
        // sends {a=1}.
        UserBehaviourProxy.track(
            "buy_vip_pv_uv", HashMap(argsPayRound).apply {
                // 从哪个页面购买
                buyFrom?.let {
                    put("buy_from", it)
                }
            })
    }

    // 支付点击
    fun reportPayClick(buyType: String?) {
        // Unlike buy_from, buy_type is always put, even as null. If the shared map holds a
        // buy_type entry, the value passed here replaces it in the copy only.
        UserBehaviourProxy.track("pay_click",  HashMap(argsPayRound).apply {
            // 购买类型
            put("buy_type", buyType)
        })
    }

    // 支付成功
    fun reportPaySuccess(buyType: String?) {
        UserBehaviourProxy.track("pay_success",  HashMap(argsPayRound).apply {
            // 购买类型
            put("buy_type", buyType)
        })
    }

    /*** 挽留利益点 ***/
    // UV PV
    fun reportBuyDetainmentUvpv() {
        // A copy is sent, so later changes to argsPayRound cannot alter the map already handed to
        // track.
        UserBehaviourProxy.track("buy_detainment_uvpv",  HashMap(argsPayRound))
    }

    // 支付点击
    fun reportBuyDetainmentClick(user_choice: String?) {
        // The key is User_choice with a capital U, the same spelling used by reportWorkPlayClick
        // and reportEditPictureFinish.
        UserBehaviourProxy.track("buy_detainment_click", HashMap(argsPayRound).apply {
            // 用户选择
            put("User_choice", user_choice)
        })
    }

    // 支付成功
    fun reportBuyDetainmentSuccess(buyType: String?) {
        UserBehaviourProxy.track("buy_detainment_success", HashMap(argsPayRound).apply {
            // 购买类型
            put("buy_type", buyType)
        })
    }

    /*** 图片编辑页 ***/
    // UV PV
    fun reportEditPicturePvuv() {
        UserBehaviourProxy.track("edit_picture_pvuv")
    }

    // 完成选择
    fun reportEditPictureFinish(used_choice: String?) {
        UserBehaviourProxy.track("edit_picture_finish", hashMapOf(
            pair("User_choice", used_choice)
        ))
    }

    // 更改图像
    fun reportEditPictureChange() {
        UserBehaviourProxy.track("edit_picture_change")
    }

    /**
     * 用户状态上报
     */
    fun reportUserStatus(user_status: String?){
        UserBehaviourProxy.track("user_status", hashMapOf(
            pair("user_status", user_status)
        ))
    }

    /**
     * Open_搜索按钮pvuv
     */
    fun reportSearchPvuv(){
        // An empty map is sent here rather than using the single-argument track call used by the
        // other no-property events.
        UserBehaviourProxy.track("search_pvuv",  HashMap<String,String>());
    }

    /**
     * 打开热搜词
     */
    fun reportOpenHotSearches(used_choice: String?){
        UserBehaviourProxy.track("open_hot_searches", hashMapOf(
            pair("hot_searches", used_choice)
        ))
    }

    /**
     * 搜索按钮点击
     */
    fun reportSearchClick(searches_name: String?){
        UserBehaviourProxy.track("search_click", hashMapOf(
            pair("searches_name", searches_name)
        ))
    }

    /**
     * 首页换皮模板点击
     */
    fun reportIndexTemplateClick(tt_tile :String , tt_id: String, page: String) {
        // Unlike most reports, the parameters here are non-null, so Kotlin callers cannot pass
        // null for any of them.
        UserBehaviourProxy.track("index_template_click", hashMapOf(
            pair("tt_tile", tt_tile),
            pair("tt_id", tt_id),
            pair("page", page)
        ))
    }

    /**
     * 解析力类型
     */
    fun reportResolvingPowerTypeSuccess(resolving_power_type: String?) {
        UserBehaviourProxy.track("resolving_power_type_success", hashMapOf(
            pair("resolving_power_type", resolving_power_type)
        ))
    }


    /**
     * 安装页开始动画的时间
     */
    fun reportInstallStartAnimatedTime(start_time: Long?) {
        // The string template turns the Long into text, so 1234L is sent as "1234" and null as the
        // four-letter string "null" rather than a null value.
        UserBehaviourProxy.track("install_start_animated_time", hashMapOf(
            pair("start_time", "$start_time")
        ))
    }

    /**
     * 退出挽留
     */
    fun reportQuitIntercept() {
        UserBehaviourProxy.track("quit_Intercept")
    }

    /**
     * 退出时直接点击退出按钮
     */
    fun reportQuitClick() {
        UserBehaviourProxy.track("quit_click")
    }

    /**
     * 首页点击设计师入口埋点
     */
    fun reportDesignerClick(ttTitle: String?, ttId: String?, designerName: String?) {
        // This shares the tt_title and tt_id keys with the template events and adds designer_name.
        // The designer homepage events that follow reuse the same designer_name key.
        UserBehaviourProxy.track("designer_click", hashMapOf(
            pair("tt_title", ttTitle),
            pair("tt_id", ttId),
            pair("designer_name", designerName)
        ))
    }

    /**
     * 设计师分享主页PV/UV埋点
     */
    fun reportDesignerHomepagePvuv(designerName: String?) {
        UserBehaviourProxy.track("designer_homepage_pvuv", hashMapOf(
            pair("designer_name", designerName)
        ))
    }

    /**
     * 设计师分享主页 Ins按钮点击埋点
     */
    fun reportDesignerInsClick(designerName: String?) {
        UserBehaviourProxy.track("designer_ins_click", hashMapOf(
            pair("designer_name", designerName)
        ))
    }

    /**
     * 设计师分享主页 查看其他作品按钮点击
     */
    fun reportDesignerOtherWorks(designerName: String?, ttTitle: String?, ttId: String?) {
        UserBehaviourProxy.track("designer_other_works", hashMapOf(
            pair("designer_name", designerName),
            pair("tt_title", ttTitle),
            pair("tt_id", ttId)
        ))
    }
}
