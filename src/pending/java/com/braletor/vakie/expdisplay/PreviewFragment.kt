/*
 * Plays an exported video in a looping player and decides whether the user may save and share it,
 * from VIP status or whether the template is free. When saving is allowed, the video is downloaded
 * unless a local path was passed in, that path is stored back into the arguments, and a
 * ProjectMine record is inserted once through the callback handed to PreviewArgs. When saving is
 * not allowed, the save, share and watermark-removal clicks fill EventRecorder.argsMap and open
 * the purchase page. On return, restoreWhileBack re-runs the status check and, after a successful
 * purchase, runs the pending chargeSuccessTask and moves the video into the public DCIM folder.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.plugin.retrofit.suspendApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.router.app.AppRouter
import com.braletor.vakie.router.iap.IapProxy
import com.braletor.vakie.sns.ShareContent
import com.braletor.vakie.sns.ShareDisplayItem
import com.braletor.vakie.sns.ShareHandle
import com.braletor.vakie.sns.ShareHandleDefault
import com.braletor.vakie.sns.ShareItemDivider
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.MediaScanHelper
import com.braletor.vakie.utils.MessageDialog
import com.braletor.vakie.utils.PosterImageSaver
import com.braletor.vakie.utils.ResumeHelper
import com.braletor.vakie.utils.TimeUtils
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.UrlUtils
import com.braletor.vakie.utils.bg2Ripple
import com.braletor.vakie.utils.untilDetach
import com.velnonex.rxlifehelper.RxLifeHelper2
import java.io.File
import kotlinx.android.synthetic.main.fragment_export_preview.*
import kotlinx.coroutines.az
import kotlinx.coroutines.withContext

class PreviewFragment : Fragment() {
    companion object {
        fun newIns(
            mine: ProjectMine?,
            path: String?,
            info: TemplateInfo,
            paths: kotlin.collections.ArrayList<String>,
            title: String?
        ): Fragment {
            // arguments is assigned before any parameters write because the lazy parameters holder
            // is built from arguments on its first access, which happens on the following line.
            return PreviewFragment().apply {
                arguments = Bundle()
                parameters.projectMine = mine
                parameters.template = info
                parameters.videoPath = path
                parameters.paths = paths
                parameters.title = title
            }
        }
    }

    /**
     * Built lazily from the current arguments; the lambda forwards the String it receives to
     * recordProjectMine, whose recorded flag and canSave check stop repeat or unpaid inserts.
     */
    private val parameters: PreviewArgs by lazy {
        PreviewArgs(arguments) {
            recordProjectMine(it)
        }
    }

    /**
     * Created on the first share click made while no local file exists, then reused for later
     * clicks.
     */
    private var shardingDialog: ShardingDialog? = null

    /**
     * Lazy so it attaches only once the player view exists; the first access is in initView, after
     * onCreateView. It can be null, and then no watermark click handler is set.
     */
    private val ivRemoveWaterMark: View? by lazy {
        WaterMaskCloseView.attachTo(player)
    }
    /**
     * Guard for recordProjectMine so at most one ProjectMine is inserted per fragment instance.
     */
    private var recorded: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_export_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化视图
        initView()
        lifecycle.addObserver(player)
        player.setLooping(true)
        // The remote videoSrc is preferred; the local path is used only when there is no
        // ProjectMine or it has no videoSrc.
        player.setUrl(parameters.projectMine?.videoSrc ?: parameters.videoPath)
        statusJudge()
        EventRecorder.reportVideoPvUv(
            parameters.template?.title,
            parameters.template?.templateId,
            parameters.template?.type,
            parameters.template?.payType
        )
    }

    private fun statusJudge() {
        // Runs once after the view is created and again on each return from the purchase page, so
        // the status view and save handler always follow the current canSave value.
        RxLifeHelper2.launch(this) {
            RxLifeHelper2.awaitLifecycle(this@PreviewFragment)
            if (canSave) {
                videoStatusView.setStatus(VideoStatusView.VideoStatusState.CAN_SAVE)
                // 下载视频
                videoDownload()
            } else {
                videoStatusView.setStatus(VideoStatusView.VideoStatusState.CANT_SAVE)
                //保存视频
                videoStatusView.setOnSaveClick {
                    EventRecorder.reportSaveClick(
                        parameters.template?.title, parameters.template?.templateId
                    )
                    EventRecorder.argsMap.run {
                        clear()
                        // requestTimes 0 means this screen was not reached through "change
                        // effect", so the first label is used; any higher count picks the second
                        // one.
                        put(
                            "buy_from",
                            if (requestTimes == 0) "先制作后付费弹窗" else "换一换-下载视频弹窗"
                        )
                        put("tt_title", parameters.template?.title)
                        put("tt_id", parameters.template?.templateId)
                    }
                    normalLaunchIap()
                }
            }
        }
    }


    /**
     * Action to run after a successful purchase. Each flow that opens the purchase page overwrites
     * it, so only the most recent one runs. It is cleared in onDestroyView.
     */
    private var chargeSuccessTask: (() -> Unit)? = null

    /**
     * Callback given to IapProxy.restore. Its flag is treated as purchase success: the status is
     * re-checked either way, and only on success the pending task runs and the video is moved to
     * DCIM. It always returns true.
     */
    private val restoreWhileBack: (Boolean) -> Boolean = {
        statusJudge()
        if (it) {
            chargeSuccessTask?.invoke()
            scanVideo2Media()
        }
        true
    }

    private fun normalLaunchIap() {
        // The task is set before the purchase page opens, so it is in place when the resume
        // callback calls restore.
        chargeSuccessTask = {
            IapProxy.launchVipBenifitsDialog(activity)
        }
        IapProxy.launchIapPage(activity)
        // The restore check is deferred until the activity resumes after the purchase page;
        // activity!! throws if the fragment is detached.
        ResumeHelper.resume2Continue(activity!!) {
            IapProxy.restore(activity, restoreWhileBack)
        }
    }

    private fun videoDownload() {
        // A passed-in local path means the file already exists, so progress jumps to 100 and
        // nothing is downloaded; with neither a path nor a remote videoSrc the method does
        // nothing.
        if (parameters.videoPath != null) {
            videoStatusView.setProgress(100)
            return
        }
        val url = parameters.projectMine?.videoSrc ?: return
        // 下载视频
        var time = System.currentTimeMillis()
        // The subscription is tied to videoStatusView and ends when that view detaches. Elapsed
        // milliseconds since the start time are reported with the result.
        VideoDownloader.download(url).untilDetach(videoStatusView).subscribe {
            videoStatusView.setProgress(it.percent)
            if (it.status == DownloadState.FAIL) {
                ToastUtils.showToast(ApplicationHolder.getApplication(), R.string.str_vakie_download_failed)
            }
            if (it.status == DownloadState.COMPLETE) {
                MediaScanHelper.scanFile(it.filePath)
                EventRecorder.reportDownloadResult(
                    (System.currentTimeMillis() - time).toString(),
                    parameters.template?.title,
                    parameters.template?.templateId,
                    "成功"
                )
            } else if (it.status == DownloadState.FAIL) {
                EventRecorder.reportDownloadResult(
                    (System.currentTimeMillis() - time).toString(),
                    parameters.template?.title,
                    parameters.template?.templateId,
                    "失败"
                )
            }
            // Both COMPLETE and DOWNLOADED store the file path so sharing can use it; only
            // COMPLETE triggers the media scan and the success report.
            if (it.status == DownloadState.COMPLETE || it.status == DownloadState.DOWNLOADED) {
                parameters.videoPath = it.filePath
            }
        }
    }

    /**
     * 已经生成过在上面记录为已经生成过
     */
    private fun recordProjectMine(videoPath: String) {
        // 记录ProjectMine
        if (recorded || !canSave) {
            return
        }
        // The flag is set before the asynchronous work starts, so a second call made while the
        // insert is still pending returns early.
        recorded = true
        RxLifeHelper2.launch(this, subscribeOnTask = {
            RxLifeHelper2.awaitLifecycle(this@PreviewFragment)
            // 先生成图片地址
            val mine = ProjectMine()
            if (parameters.projectMine != null) {
                // An existing project reuses its poster URL; otherwise a thumbnail is generated
                // from the local video file.
                mine.posterSrc = UrlUtils.http(parameters.projectMine?.posterSrc)
            } else {
                mine.posterSrc = PosterImageSaver.getVideoThumbnailPath(
                    videoPath,
                    requireActivity()
                ).absolutePath
            }
            mine.createdAt = TimeUtils.getCurrentTime()
            mine.localUrl = videoPath
            mine.localWidth = player.mediaWidth
            mine.title = parameters.template!!.title
            mine.templateId = parameters.template!!.templateId
            mine.localHeight = player.mediaHeight
            mine.isCanTemplateShare = canSave
            ProjectMine.insert(mine)
        })
    }

    private fun initView() {
        ivBack.bg2Ripple(ApplicationHolder.getApplication())
        tvBackHome.bg2Ripple(ApplicationHolder.getApplication())
        // A VIP user sees the confirm dialog at once. Anyone else gets the dialog deferred into
        // chargeSuccessTask and shown only after a successful purchase. Confirming restarts the
        // export with the same template and paths and closes this activity.
        ivRemoveWaterMark?.setOnClickListener {
            // 移除水印
            val dialog = MessageDialog.MessageDialogBuilder().apply {
                message = this@PreviewFragment.context?.getString(R.string.is_remove_water)
                positiveText = this@PreviewFragment.context?.getString(R.string.sure)
                onConfirm = {
                    EventRecorder.setVideoMakingPvUvFrom("去水印")
                    ExportActivity.goExport(this@apply.activity, parameters.template!!, parameters.paths!!, from)
                    this@apply.activity.finish()
                }
            }.build(activity!!, MessageDialog.DialogType.Notice)
            if (IapProxy.isVip()) {
                dialog.show()
                return@setOnClickListener
            }
            chargeSuccessTask = {
                dialog.show()
            }
            IapProxy.launchIapPage(activity)
            EventRecorder.argsMap.run {
                clear()
                put("buy_from", "去水印弹窗")
                put("tt_title", parameters.template?.title)
                put("tt_id", parameters.template?.templateId)
            }
            ResumeHelper.resume2Continue(activity!!) {
                IapProxy.restore(activity, restoreWhileBack)
            }
        }
        ivBack.setOnClickListener {
            activity?.finish()
        }
        tvBackHome.setOnClickListener {
            AppRouter.goHome(activity)
            EventRecorder.reportBackHome()
        }
        // The default share items get a "ChangeEffect" entry inserted at index 0, and onShareClick
        // checks for that tag first.
        svShare.setShareHandle(object : ShareHandle {
            override fun providerDisplayItems(): ArrayList<ShareDisplayItem> {
                return ShareHandleDefault.providerDisplayItems().apply {
                    add(
                        0, ShareDisplayItem(
                            ApplicationHolder.getApplication().getString(R.string.change_effect),
                            R.drawable.icon_export_change_effect,
                            arrayOf("ChangeEffect")
                        )
                    )
                }
            }

            override fun providerShareContent(): ShareContent? {
                // Content is offered only when a local file exists and saving is allowed;
                // otherwise null is returned.
                return if (parameters.videoPath != null && canSave) {
                    ShareContent(videoPath = parameters.videoPath)
                } else {
                    null
                }
            }

            override fun onShareClick(
                view: View,
                platformType: String?,
                index: Int,
                shareItem: ShareDisplayItem
            ) {
                // Order matters here. "ChangeEffect" works whether or not saving is allowed. Next,
                // users who cannot save are sent to the purchase page. Only then is a missing
                // local file handled by the download dialog.
                if (platformType == "ChangeEffect") {
                    onEffectChange()
                    return
                }
                if (!canSave) {
                    EventRecorder.argsMap.run {
                        clear()
                        put("buy_from", "分享-视频下载")
                        put("tt_title", parameters.template?.title)
                        put("tt_id", parameters.template?.templateId)
                    }
                    normalLaunchIap()
                    return
                }
                if (parameters.videoPath == null) {
                    if (shardingDialog == null && activity != null) {
                        shardingDialog = ShardingDialog(activity!!)
                    }
                    val videoUrl = parameters.projectMine?.videoSrc ?: return
                    shardingDialog?.showDownload(videoUrl, shareItem) {
                        // When the download finishes, the same share view is clicked again, which
                        // re-enters this method.
                        view.callOnClick()
                    }
                }
                // An index of -1 is treated as meaning no client app is installed for the chosen
                // platform.
                if (index == -1) {
                    ToastUtils.showToast(ApplicationHolder.getApplication(), R.string.str_vakie_com_no_sns_client)
                } else {
                    EventRecorder.reportShareClick(
                        parameters.template?.title,
                        parameters.template?.templateId,
                        AppRouter.from,
                        shareItem.name
                    )
                }
            }
        })
        svShare.setViewItemStyle(ShareItemDivider())

    }

    /**
     * 更换效果
     */
    private fun onEffectChange() {
        // Sends requestTimes + 1 both to the API and to ExportActivity.goExport; for example, a
        // first visit (0) sends 1. A layoutType of "2" is passed as true.
        val activity = activity ?: return
        EventRecorder.reportChangeEffect()
        // 获取一次视频模板请求，然后进入一次制作流程 之类
        RxLifeHelper2.launch(this) {
            val info = parameters.template!!
            val response =
                suspendApi(TemplateApi::class).changeVideoTemplate(
                    info.templateId!!,
                    info.layoutType == "2",
                    parameters.projectMine?.intId?.toString(),
                    requestTimes + 1
                )
            // With no template in the response, an error toast is shown and the user stays on this
            // screen.
            if (response.data == null) {
                ToastUtils.showToast(activity, R.string.error)
                return@launch
            }
            EventRecorder.setVideoMakingPvUvFrom("换一换制作")
            ExportActivity.goExport(
                activity,
                response.data!!,
                parameters.paths!!,
                parameters.title,
                requestTimes + 1
            )
            activity.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a purchase completing after the view is gone does not run a task that touches
        // old views.
        chargeSuccessTask = null
    }


    private fun scanVideo2Media() {
        // Runs only after a successful purchase. It copies the local file into DCIM/<app name>,
        // creating that folder if needed, then deletes the source, points videoPath at the copy
        // and scans it into the media store.
        RxLifeHelper2.launch(this) {
            if (parameters.videoPath == null) {
                return@launch
            }
            val path = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ApplicationHolder.getAppName()
            )
            if (!path.exists()) {
                path.mkdirs()
            }
            val source = File(parameters.videoPath!!)
            val target = File(path, source.name)
            withContext(az.c()) {
                source.copyTo(target)
                source.delete()
            }
            parameters.videoPath = target.absolutePath
            MediaScanHelper.scanFile(parameters.videoPath)
        }
    }

    /**
     * Recomputed on every read, so it reflects a VIP purchase made after the screen opened. A null
     * template or a null isFree counts as not free.
     */
    private val canSave: Boolean
        get() {
            return IapProxy.isVip() || parameters.template?.isFree ?: false
        }
    // 获取请求几次
    private val requestTimes: Int
        get() {
            // Read from the hosting activity's intent; it falls back to 0 when there is no
            // activity or no extra.
            return activity?.intent?.getIntExtra("onEffectChangeTimes", 0) ?: 0
        }
}
