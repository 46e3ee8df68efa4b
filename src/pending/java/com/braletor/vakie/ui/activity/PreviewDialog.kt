/*
 * A full-screen dialog fragment plays a project's video in a looping player and offers share
 * targets plus an optional "make again" entry. Callers must use showPreview, which stores the
 * project before showing; onViewCreated closes at once if none is set, then posts delayInit to
 * configure the player and share view. delayInit prefers an existing local file, otherwise streams
 * the remote URL while downloading it, and the finished file path becomes videoPath. ShareHandler
 * reads videoPath and canShare; a blocked share click is kept in reShareTask and replayed through
 * restoreWhileBack when a restore grants VIP.
 */
package com.braletor.vakie.ui.activity

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.plugin.retrofit.download.DownloadTask
import com.braletor.plugin.retrofit.suspendApi
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.router.TemplateDetailMgr
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.router.app.AppRouter
import com.braletor.vakie.router.iap.IapProxy
import com.braletor.vakie.sns.ShareContent
import com.braletor.vakie.sns.ShareDisplayItem
import com.braletor.vakie.sns.ShareHandle
import com.braletor.vakie.sns.ShareHandleDefault
import com.braletor.vakie.sns.ShareItemDivider
import com.braletor.vakie.sns.ShareView
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.ResumeHelper
import com.braletor.vakie.utils.StatusBarUtils
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.untilDetach
import com.braletor.vakie.utils.setOnRippleClickListener
import com.braletor.vakie.utils.dp2pixel
import com.dordeno.plugin.videoplayer.VideoPlayer
import com.velnonex.rxlifehelper.launchWithLifecycle
import java.io.File

class PreviewDialog : DialogFragment() {
    private var project: ProjectMine? = null
    /**
     * Set only by onShareClick when canShare fails, and run only by restoreWhileBack; it is not
     * cleared after running.
     */
    private var reShareTask: (() -> Unit)? = null

    // After a successful restore, repeats the share that was blocked
    private val restoreWhileBack: (restoreVip: Boolean) -> Boolean = {
        if (it && reShareTask != null) {
            // The callback returns true whether or not a restore succeeded or a task was waiting.
            reShareTask?.invoke()
        }
        true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The context must be an Activity here, as the cast requires.
        return Dialog(context as Activity, R.style.ActionSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_mini_video_preview,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // project is set only by showPreview and is not saved in the bundle, so a fragment
        // restored by the framework has none and closes itself.
        val pm = project ?: let {
            dismissAllowingStateLoss()
            return
        }
        // addObserver needs the player to be a lifecycle observer, so it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(view.findViewById<VideoPlayer>(R.id.player))

        view.findViewById<ImageView>(R.id.ivClose)?.setOnRippleClickListener(true) {
            dismiss()
        }
        view.findViewById<ShareView>(R.id.svShare).tvShareTitle.visibility = View.VISIBLE
        // Background behind the dialog is dimmed to 80 percent.
        dialog?.window?.attributes?.dimAmount = 0.8F
        val content = requireActivity().findViewById<View>(android.R.id.content)
        // Stretch the dialog over the activity's content area once it is measured
        content.post {
            val lp = dialog?.window?.attributes ?: return@post
            lp.width = content.measuredWidth
            lp.height = content.measuredHeight
            dialog?.window?.attributes = lp
        }
        // Posting to the decor view runs delayInit after the current queued UI work rather than
        // during view creation.
        dialog?.window?.decorView?.post { delayInit(pm) }
    }

    fun showPreview(activity: FragmentActivity, pm: ProjectMine) {
        // A second call on an already added instance is ignored and keeps the first project.
        if (isAdded) {
            return
        }
        this.project = pm
        // Any exception from show is swallowed, so a failed show leaves project set with no dialog
        // on screen.
        try {
            super.show(activity.supportFragmentManager, PreviewDialog::class.java.name)
        } catch (e: Throwable) {
        }
    }


    override fun dismiss() {
        // requireView throws if the view is gone, so this override must run while the dialog's
        // view exists.
        requireView().findViewById<VideoPlayer>(R.id.player).triggerScreen(false)
        StatusBarUtils.setDarkMode(activity)
        super.dismiss()
    }

    /**
     * Path of a playable local file; stays null until a local file is found or a download reaches
     * COMPLETE or DOWNLOADED, and the share handler reads it on each call.
     */
    private var videoPath: String? = null
    private fun delayInit(pm: ProjectMine) {
        val player = requireView().findViewById<VideoPlayer>(R.id.player)
        player.playWhenReady = true
        player.looping = true
        player.player.setRadius(player.context.dp2pixel(16f))
        val local = pm.localUrl
        // A local path is used only if non-blank and the file exists; if videoSrc is also null the
        // method returns before the share view gets its handler.
        if (!local.isNullOrBlank() && File(local).exists()) {
            player.url = local
            videoPath = local
        } else {
            val url = pm.videoSrc ?: return
            player.url = url
            val startTime = System.currentTimeMillis()
            TemplateExportMgr.getInstance().downloadVideo(url).untilDetach(player).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    val d = t as? DownloadTask ?: return
                    // Only these two states set videoPath; COMPLETE also reports elapsed
                    // milliseconds, for example start at 1000 and completion at 4500 gives "3500".
                    if (d.status == DownloadState.COMPLETE || d.status == DownloadState.DOWNLOADED) {
                        videoPath = d.filePath
                        if (d.status == DownloadState.COMPLETE) {
                            EventRecorder.reportVideoDownload(
                                (System.currentTimeMillis() - startTime).toString(),
                                pm.title,
                                pm.templateId,
                                "成功"
                            )
                        } else if (d.status == DownloadState.FAIL) {
                            EventRecorder.reportVideoDownload(
                                (System.currentTimeMillis() - startTime).toString(),
                                pm.title,
                                pm.templateId,
                                "失败"
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
        }

        // hasTemplate decides both the divider style and whether the "make again" item is added.
        val hasTemplate = project?.templateId != null
        if (hasTemplate) {
            requireView().findViewById<ShareView>(R.id.svShare).setViewItemStyle(ShareItemDivider())
        }
        requireView().findViewById<ShareView>(R.id.svShare)
            .setShareHandle(ShareHandler(hasTemplate, pm))
    }


    /**
     * Tag shared by the "make again" display item and the check in onShareClick that routes its
     * clicks.
     */
    private val customPkgMake = "makeAgain"

    /**
     * Fetches the template by id in a coroutine tied to the activity's lifecycle; a null result
     * shows a toast and keeps the dialog open, otherwise it opens the template preview, records
     * the event and dismisses.
     */
    private fun makeAgain() {
        val pm = project ?: return
        val act = activity ?: return
        act.launchWithLifecycle {
            val api = suspendApi(TemplateApi::class)
            val data = api.getTemplate(pm.templateId).data
            if (data == null) {
                ToastUtils.showToast(act, act.getString(R.string.template_removed))
                return@launchWithLifecycle
            }
            TemplateDetailMgr.getInstance().launchPreview(act, arrayListOf(data), null, 0)
            EventRecorder.reportVideoMakeAgain(data.title, data.templateId)
            dismissAllowingStateLoss()
        }
    }

    private fun canShare(): Boolean {
        // Sharing is allowed for VIP users or when the project itself permits template sharing.
        return IapProxy.isVip() || project?.canTemplateShare == true
    }

    inner class ShareHandler(private val hasTemplate: Boolean, private val pm: ProjectMine) :
        ShareHandle {

        /**
         * Share content exists only when a file is ready and sharing is allowed; otherwise null is
         * returned.
         */
        override fun providerShareContent(): ShareContent? =
            if (videoPath != null && canShare()) ShareContent(videoPath = videoPath) else null

        override fun providerDisplayItems(): ArrayList<ShareDisplayItem> {
            // The "make again" item is inserted at index 0 so it appears before the default share
            // targets.
            val list = ShareHandleDefault.providerDisplayItems()
            if (hasTemplate) {
                list.add(
                    0, ShareDisplayItem(
                        getString(R.string.make_again),
                        R.drawable.icon_make_again,
                        arrayOf(customPkgMake)
                    )
                )
            }
            return list
        }

        override fun onShareClick(
            view: View,
            tag: String?,
            position: Int,
            item: ShareDisplayItem
        ) {
            // "Make again" is handled before the entitlement check, so it works without VIP.
            if (tag == customPkgMake) {
                makeAgain()
                return
            }
            if (!canShare()) {
                // Remember the click so it can be repeated once the user is entitled to share
                reShareTask = {
                    view.callOnClick()
                }
                IapProxy.launchIapPage(this@PreviewDialog.activity)

                // The shared args map is cleared first so only this purchase source and template
                // are attached.
                EventRecorder.getArgsMap().apply {
                    clear()
                    put("buy_from", "视频管理-分享")
                    put("tt_title", pm.title)
                    put("tt_id", pm.templateId)
                }
                // When the activity resumes after the purchase page, a restore runs, and a
                // successful one replays the stored click through restoreWhileBack.
                ResumeHelper.resume2Continue(requireActivity()) {
                    IapProxy.restore(this@PreviewDialog.activity, restoreWhileBack)
                }
                return
            }
            if (videoPath == null) {
                // With no file yet, the sharding dialog works from the remote URL and re-clicks
                // the view when done; the event logging below still runs.
                TemplateExportMgr.getInstance().showShardingDialog(this@PreviewDialog.activity!!, pm.videoSrc!!, item) {
                    view.callOnClick()
                }
            }
            // A position of -1 shows a toast instead of recording the share click.
            if (position == -1) {
                ToastUtils.showToast(
                    ApplicationHolder.getApplication(),
                    com.braletor.vakie.expdisplay.R.string.str_vakie_com_no_sns_client
                )
            } else EventRecorder.reportVideoShareClick(
                pm.title,
                pm.templateId,
                AppRouter.getFrom(),
                item.title
            )
        }
    }
}
