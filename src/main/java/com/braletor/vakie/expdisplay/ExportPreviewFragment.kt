/*
 * Shows an exported video in a looping player, with saving, sharing and watermark removal gated on
 * VIP status or a free template. The lazy parameters object carries the project, template, video
 * path, image paths and title; newInstance fills it, and it is handed saveVideoFromPath as its
 * callback. Each time the fragment resumes after observeSaveStatus is called, the view either
 * marks the video saveable and downloads it, or wires the save button to a purchase flow. Purchase
 * flows store a saveCallback and register purchaseListener to run on the next resume. When a
 * purchase succeeds, that listener runs the stored action and copies the video into the gallery.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.sns.ShareContent
import com.braletor.vakie.sns.ShareDisplayItem
import com.braletor.vakie.sns.ShareDividerStyle
import com.braletor.vakie.sns.ShareSheet
import com.braletor.vakie.sns.ShareView
import com.braletor.vakie.sns.SharePanel
import com.braletor.vakie.utils.ActionSheetDialog
import com.braletor.vakie.utils.TimeUtils
import com.braletor.vakie.utils.DensityUtils
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.ImageUrlUtils
import com.braletor.vakie.utils.MediaScanHelper
import com.braletor.vakie.utils.OnResumeRunner
import com.braletor.vakie.utils.PosterUtils
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.bg2MaskCircleRipple
import com.braletor.vakie.utils.untilDetach
import com.braletor.vakie.utils.setOnRippleClickListener
import com.dordeno.plugin.videoplayer.VideoPlayer
import com.velnonex.rxlifehelper.awaitResumed
import com.velnonex.rxlifehelper.launchWithLifecycle
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportPreviewFragment : Fragment() {

    companion object {

        fun newInstance(
            projectModel: ProjectMineBean? = null,
            videoPath: String? = null,
            template: TemplateInfo,
            paths: ArrayList<String>,
            title: String?
        ): Fragment {
            return ExportPreviewFragment().apply {

                // arguments must be set before parameters is first touched, because the lazy
                // initializer reads arguments at that moment and would otherwise get null.
                arguments = Bundle()
                parameters.projectModel = projectModel
                parameters.template = template
                parameters.videoPath = videoPath
                parameters.paths = paths
                parameters.title = title

            }
        }
    }


    /**
     * Built on first access from the fragment's arguments; the lambda routes any path it receives
     * to saveVideoFromPath.
     */
    private val parameters by lazy {
        PreviewParameters(
            arguments
        ) { saveVideoFromPath(it) }
    }
    /**
     * Set before the insert coroutine launches and never reset here, so at most one project record
     * is inserted per fragment instance.
     */
    private var saveStarted = false
    /**
     * Created on the first share click made while videoPath is still null, then reused for later
     * clicks.
     */
    private var shareDialog: DownloadDialog? = null
    /**
     * Action to run after a successful purchase, set by launchPurchase or
     * showRemoveWatermarkDialog; cleared in onDestroyView so it does not outlive the view.
     */
    private var saveCallback: (() -> Unit)? = null

    /**
     * requireView throws when called before onCreateView or after onDestroyView, so every lookup
     * here assumes a live view.
     */
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * A null template or a null isFree result both fail the `== true` check, so without VIP such a
     * video is not exportable.
     */
    private fun canExport(): Boolean =
        IapLauncher.isVip() || parameters.template?.isFree() == true

    /**
     * Receives the purchase result from restore. It always re-runs the status check so the button
     * reflects the new VIP state; only on success does it run the stored action and then move the
     * video into the gallery. It returns true in every case.
     */
    private val purchaseListener: (Boolean) -> Boolean = {
        observeSaveStatus()
        if (it) {
            saveCallback?.invoke()
            saveToGallery()
        }
        true
    }

    private fun readEffectChangeTimes(): Int {
        // Falls back to 0 when there is no activity, intent or extra. This count picks the
        // purchase source label and is sent as count + 1 when switching templates.
        return activity?.intent?.getIntExtra("onEffectChangeTimes", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_export_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Buttons are wired before the player setup below looks up the same views.
        setupButtons()

        lifecycle.addObserver(findViewById<VideoPlayer>(R.id.player))
        findViewById<VideoPlayer>(R.id.player).setLooping(true)
        findViewById<VideoPlayer>(R.id.player).setUrl(
            parameters.projectModel?.videoSrc ?: parameters.videoPath
        )

        // INVISIBLE keeps the watermark button's layout space, unlike GONE, so it stays a valid
        // height-offset target for the player.
        if (IapLauncher.isVip()) {
            findViewById<ImageView>(R.id.ivRemoveWaterMark)?.visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.ivRemoveWaterMark)?.visibility = View.VISIBLE
        }
        findViewById<VideoPlayer>(R.id.player).setHeightOffsetTarget(
            findViewById<ImageView>(R.id.ivRemoveWaterMark)
        )

        // On every layout pass of the inner player view, the watermark button's left margin is set
        // to the player's left edge plus 10dp, which keeps the button aligned with the video's
        // left edge.
        findViewById<VideoPlayer>(R.id.player).player.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            findViewById<ImageView>(R.id.ivRemoveWaterMark).apply {
                val layoutParams =
                    this.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.setMargins(
                    v.left + DensityUtils.dpToPx(view.context, 10),
                    0,
                    0,
                    0
                )
            }
        }

        // First status check; it suspends until the fragment is resumed.
        observeSaveStatus()

        EventReporter
            .reportVideoPvUv(
                parameters.template?.title,
                parameters.template?.templateId,
                parameters.template?.type,
                parameters.template?.payType
            )

    }

    /**
     * Launches a lifecycle-bound coroutine that waits for the resumed state, so the VIP check runs
     * after returning from the purchase page. Each call launches a new coroutine, and in the
     * non-exportable case each call sets the save click handler again.
     */
    private fun observeSaveStatus() {
        launchWithLifecycle {
            awaitResumed()
            if (canExport()) {
                findViewById<VideoStatusView>(R.id.videoStatusView)
                    .setStatus(VideoStatusView.SaveStatus.CAN_SAVE)
                downloadTemplateVideo()
            } else {
                findViewById<VideoStatusView>(R.id.videoStatusView)
                    .setStatus(VideoStatusView.SaveStatus.CANT_SAVE)
                findViewById<VideoStatusView>(R.id.videoStatusView).setOnSaveClick {
                    EventReporter
                        .reportVipVideoDownload(
                            parameters.template?.title, parameters.template?.templateId
                        )

                    // The shared map is cleared first so keys from an earlier purchase entry do
                    // not carry over. buy_from depends on whether the effect has been changed at
                    // least once.
                    EventReporter.argsPayRound2.apply {
                        clear()
                        put(
                            "buy_from",
                            if (readEffectChangeTimes() == 0) "先制作后付费弹窗" else "换一换-下载视频弹窗"
                        )
                        put("tt_title", parameters.template?.title)
                        put("tt_id", parameters.template?.templateId)

                    }
                    launchPurchase()
                }
            }
        }
    }

    private fun launchPurchase() {
        // The callback is stored before the purchase page opens, so it is in place whenever
        // purchaseListener fires.
        saveCallback = {
            IapLauncher.showVipBenefits(requireActivity())
        }
        IapLauncher.openIapPage(requireActivity())
        // The restore check is deferred to the next resume, which is when the user comes back from
        // the purchase page. activity!! throws if the fragment is already detached.
        OnResumeRunner.runOnceOnResume(activity!!) {
            IapLauncher.restore(activity, purchaseListener)
        }
    }

    private fun saveVideoFromPath(path: String) {
        // Both the one-shot flag and the export permission must hold. The flag is set
        // synchronously, so a second call made before the coroutine runs is still ignored.
        if (!saveStarted && canExport()) {
            saveStarted = true
            launchWithLifecycle {
                awaitResumed()
                val player = findViewById<VideoPlayer>(R.id.player)
                val projectMineBean = ProjectMineBean().apply {
                    // An existing project reuses its remote poster with the HTTP prefix added; a
                    // fresh export gets a poster generated from the local video file.
                    posterSrc = if (parameters.projectModel != null) {
                        ImageUrlUtils.addHttpPrefix(parameters.projectModel?.posterSrc)
                    } else {
                        PosterUtils.createVideoPoster(path, requireActivity()).absolutePath
                    }
                    createdAt = TimeUtils.getCurrentTime()
                    localUrl = path
                    localWidth = player.mediaWidth
                    // template!! throws inside the coroutine when no template was passed.
                    title = parameters.template!!.title
                    templateId = parameters.template!!.templateId
                    // 0 marks a record that has no existing project id.
                    intId = parameters.projectModel?.intId ?: 0
                    localHeight = player.mediaHeight
                    canTemplateShare = canExport()
                }
                ProjectMineBean.insert(projectMineBean)
            }
        }
    }

    private fun saveToGallery() {
        launchWithLifecycle {
            // Nothing is moved when no local video path is known yet.
            if (parameters.videoPath == null) return@launchWithLifecycle
            val destDirectory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ApplicationHolder.getAppName()
            )
            if (!destDirectory.exists()) {
                destDirectory.mkdirs()
            }
            val videoFile = File(parameters.videoPath)

            val destFile = File(destDirectory, videoFile.name)
            // Copy then delete on the IO dispatcher, so the source is removed only after the copy
            // returns without throwing.
            withContext(Dispatchers.IO) {
                videoFile.copyTo(destFile)
                videoFile.delete()
            }
            // videoPath now points at the gallery copy, so later share requests use the moved
            // file.
            parameters.videoPath = destFile.absolutePath
            MediaScanHelper.scanMediaFile(parameters.videoPath)
        }

    }

    private fun downloadTemplateVideo() {

        // A known local path means the video is already on disk, so progress jumps straight to 100
        // with no download.
        if (parameters.videoPath != null) {
            findViewById<VideoStatusView>(R.id.videoStatusView).setProgress(100)
            return
        }
        // With no remote source, nothing is downloaded and progress stays unchanged.
        val video = parameters.projectModel?.videoSrc ?: return

        val startTime = System.currentTimeMillis()

        // untilDetach ties the subscription to the status view, so it ends when that view
        // detaches. Each emission updates progress from its size field.
        RemoteFetcher.fetch(video)
            .untilDetach(findViewById<VideoStatusView>(R.id.videoStatusView))
            .subscribe {
                findViewById<VideoStatusView>(R.id.videoStatusView)
                    .setProgress(it.size)
                if (it.state == DownloadState.FAIL) {
                    ToastUtils.showResource(
                        ApplicationHolder.getApplication(),
                        R.string.str_vakie_download_failed
                    )
                }

                if (it.state == DownloadState.COMPLETE) {
                    MediaScanHelper.scanMediaFile(it.path)
                    // Elapsed time is reported in milliseconds as a string: a start at 1000 and an
                    // end at 4500 report "3500".
                    EventReporter
                        .reportVideoDownload(
                            (System.currentTimeMillis() - startTime).toString(),
                            parameters.template?.title,
                            parameters.template?.templateId,
                            "成功"
                        )
                } else if (it.state == DownloadState.FAIL) {

                    EventReporter
                        .reportVideoDownload(
                            (System.currentTimeMillis() - startTime).toString(),
                            parameters.template?.title,
                            parameters.template?.templateId,
                            "失败"
                        )
                }
                // Both COMPLETE and DOWNLOADED provide a usable file, and either one unlocks
                // sharing through videoPath.
                if (it.state == DownloadState.COMPLETE || it.state == DownloadState.DOWNLOADED) {
                    parameters.videoPath = it.path
                }
            }
    }

    private fun changeTemplate() {
        // Does nothing when the fragment is not attached. The captured activity is reused after
        // the suspend call below.
        val activity = activity ?: return

        EventReporter.reportVideoChangeClick()

        launchWithLifecycle {
            val template = parameters.template ?: throw NullPointerException()
            // times is the current count plus one, so a count of 2 sends 3. videoType is true only
            // when layoutType equals "2". A null template or templateId throws inside the
            // coroutine.
            val templateChange = createApiSuspend(TemplateApi::class).changeTemplate(

                templateId = template.templateId ?: throw NullPointerException(),
                videoType = template.layoutType == "2",
                videoPrimaryId = parameters.projectModel?.intId?.toString(),
                times = readEffectChangeTimes() + 1
            )
            // When the response has no data, a toast is shown and the switch is abandoned, leaving
            // this screen open.
            templateChange.data ?: run {
                ToastUtils.showResource(activity, R.string.error)
                return@launchWithLifecycle
            }
            EventReporter
                .setSource("换一换制作")
            val template2 = templateChange.data!!
            val paths = this@ExportPreviewFragment.parameters.paths
                ?: throw NullPointerException()
            // The new activity gets the new template with the same paths and title and the
            // incremented count; this activity then finishes, so the stack does not grow.
            ExportActivity.start(
                activity, template2, paths,
                this@ExportPreviewFragment.parameters.title,
                readEffectChangeTimes() + 1
            )
            activity.finish()
        }
    }

    private fun setupButtons() {

        findViewById<ImageView>(R.id.ivBack).bg2MaskCircleRipple(
            ApplicationHolder.getApplication()
        )
        findViewById<ImageView>(R.id.tvBackHome).bg2MaskCircleRipple(
            ApplicationHolder.getApplication()
        )
        findViewById<ImageView>(R.id.ivRemoveWaterMark)
            .setOnRippleClickListener {
                showRemoveWatermarkDialog()
            }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        findViewById<ImageView>(R.id.tvBackHome).setOnClickListener {
            AppServiceHelper.goHome(requireActivity())
            EventReporter.reportIndexWorkClick()
        }

        findViewById<ShareView>(R.id.svShare).shareHandle = object : SharePanel {

            // Prepends a change-effect entry at index 0; its "ChangeEffect" marker is checked in
            // onItemClicked.
            override fun getShareItems(): ArrayList<ShareDisplayItem> {
                return ShareSheet.shareItems.also {
                    it.add(
                        0, ShareDisplayItem(
                            ApplicationHolder.getApplication().getString(R.string.change_effect),
                            R.drawable.icon_export_change_effect,
                            *arrayOf("ChangeEffect")
                        )
                    )
                }
            }

            override fun getShareContent(): ShareContent? {
                // Sharing gets content only once a local file exists and export is allowed;
                // otherwise it gets null.
                return if (parameters.videoPath != null && canExport()) {
                    ShareContent(videoPath = parameters.videoPath)
                } else null
            }

            override fun onItemClicked(
                view: View,
                packageName: String?,
                itemPosition: Int,
                item: ShareDisplayItem
            ) {
                // The change-effect entry skips the purchase gate.
                if (packageName == "ChangeEffect") {
                    changeTemplate()
                    return
                }
                if (!canExport()) {
                    EventReporter.argsPayRound2.apply {
                        clear()
                        put("buy_from", "分享-视频下载")
                        put("tt_title", parameters.template?.title)
                        put("tt_id", parameters.template?.templateId)

                    }
                    launchPurchase()
                    return
                }
                // Without a local file, a download dialog is shown whose completion re-clicks the
                // item view, sending the click through this handler again. Execution still falls
                // through to the report below. If the project has no remote source, the method
                // returns before that report.
                if (parameters.videoPath == null) {
                    if (shareDialog == null) {
                        activity?.let { activity ->
                            shareDialog = DownloadDialog(activity)
                        }
                    }
                    val video = parameters.projectModel?.videoSrc ?: return
                    shareDialog?.showDownload(video, item) {
                        view.callOnClick()
                    }
                }
                // A position of -1 means no client handles the item; otherwise the share click is
                // reported with the item title.
                if (itemPosition == -1) {
                    ToastUtils.showResource(
                        ApplicationHolder.getApplication(),
                        R.string.str_vakie_com_no_sns_client
                    )
                } else {
                    EventReporter.reportVideoShareClick(
                        parameters.template?.title,
                        parameters.template?.templateId,
                        AppServiceHelper.getFrom(),
                        item.title
                    )
                }

            }
        }
        findViewById<ShareView>(R.id.svShare).setViewItemStyle(ShareDividerStyle())
    }

    /**
     * Builds a confirmation dialog whose positive action restarts the export with the same
     * template, paths and title (no effect count) and finishes the current activity. Missing
     * template or paths throw when confirmed.
     */
    private fun showRemoveWatermarkDialog() {
        val builder = ActionSheetDialog.Builder()
        builder.message = context?.getString(R.string.is_remove_water)
        builder.positiveText = context?.getString(R.string.sure)

        builder.positiveListener = {
            EventReporter
                .setSource("去水印")
            ExportActivity.start(
                builder.activity,
                parameters.template
                    ?: throw NullPointerException(),
                parameters.paths
                    ?: throw NullPointerException(),
                parameters.title
            )
            builder.activity.finish()
        }
        val dialog = builder.create(
            activity!!,
            ActionSheetDialog.IconStyle.Notice
        )
        // A bound reference, so the same action can run immediately or be stored as saveCallback.
        val showAction = dialog::show
        // VIP users see the dialog at once. Others are sent to the purchase page, and the dialog
        // appears only if purchaseListener later reports success.
        if (IapLauncher.isVip()) {
            showAction()
        } else {
            saveCallback = showAction
            IapLauncher.openIapPage(requireActivity())
            EventReporter.argsPayRound2.apply {
                clear()
                put("buy_from", "去水印弹窗")
                put("tt_title", parameters.template?.title)
                put("tt_id", parameters.template?.templateId)

            }
            // Same deferred restore check as launchPurchase; activity!! throws if the fragment is
            // detached.
            OnResumeRunner.runOnceOnResume(activity!!) {
                IapLauncher.restore(activity, purchaseListener)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending post-purchase action along with the view, since that action may
        // reference a dialog built for it.
        saveCallback = null
    }

}
