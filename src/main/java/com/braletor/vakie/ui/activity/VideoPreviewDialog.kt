/*
 * Shows a full-window dialog that loops a finished project's video, with a share panel under it.
 * Callers use showPreview, which stores the project before the fragment is shown. onViewCreated
 * closes the dialog at once if no project was set; otherwise it sizes the window to the activity
 * content and posts playPreview. Playback uses the local file when it exists; otherwise it streams
 * the remote URL while downloading it, so localVideoPath is filled in for sharing. Share clicks
 * are gated by checkShareAllowed, and a blocked click is replayed through retryAction after a
 * successful restore check.
 */
package com.braletor.vakie.ui.activity

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import android.widget.ImageView
import com.braletor.vakie.sns.ShareView
import com.dordeno.plugin.videoplayer.VideoPlayer

import com.braletor.plugin.retrofit.createApiSuspend
import com.braletor.plugin.retrofit.download.DownloadInfo
import com.braletor.plugin.retrofit.download.DownloadState
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.app.R
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.TemplateDetailMgr
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.sns.ShareContent
import com.braletor.vakie.sns.ShareDisplayItem
import com.braletor.vakie.sns.ShareDividerStyle
import com.braletor.vakie.sns.SharePanel
import com.braletor.vakie.sns.ShareSheet
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.StatusBarUtils
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.untilDetach
import com.braletor.vakie.utils.dp2pixel
import com.braletor.vakie.utils.OnResumeRunner.runOnceOnResume
import com.braletor.vakie.utils.setOnRippleClickListener
import com.velnonex.rxlifehelper.launchWithLifecycle

import java.io.File

class VideoPreviewDialog : DialogFragment() {
    /**
     * Set by showPreview; if it is still null, the dialog dismisses itself as soon as its view is
     * created.
     */
    private var template: ProjectMineBean? = null
    /**
     * Path of a playable local copy. It stays null until the local file exists or a download
     * reports COMPLETE or DOWNLOADED, and getShareContent returns null while it is null.
     */
    private var localVideoPath: String? = null
    /**
     * Re-clicks the share item that was blocked; it is set when the purchase page is opened.
     */
    private var retryAction: (() -> Unit)? = null
    /**
     * Tag given to the extra "make again" item; the clicked title is compared with it to tell that
     * item apart from real share targets.
     */
    private val makeAgainKey = "makeAgain"
    /**
     * Looked up on every access, so requireView throws if this is used before the view is created
     * or after it is destroyed, including from dismiss.
     */
    private val player get() = requireView().findViewById<VideoPlayer>(R.id.player)
    private val ivClose get() = view?.findViewById<ImageView>(R.id.ivClose)
    private val svShare get() = requireView().findViewById<ShareView>(R.id.svShare)

    // replays the pending share click when called with true
    private val visibilityListener: (Boolean) -> Boolean = { isSuccess ->
        if (isSuccess && retryAction != null) {
            retryAction?.invoke()
        }
        true
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the host activity and a custom style instead of the default dialog; the cast means
        // the fragment must be attached to an Activity.
        return Dialog(context as Activity, R.style.ActionSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_mini_video_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the field to a local value so the null check smart-casts it for the posted
        // playPreview call.
        val template = this.template
        if (template == null) {
            dismissAllowingStateLoss()
            return
        }

        // The player is a lifecycle observer, so it receives this fragment's lifecycle events.
        lifecycle.addObserver(player)

        ivClose?.setOnRippleClickListener(true) { dismiss() }

        svShare.tvShareTitle.visibility = View.VISIBLE

        dialog?.window?.attributes?.dimAmount = 0.8f

        val viewAttach = requireActivity().findViewById<View>(android.R.id.content)
        // Posted so the content view has been measured first. The window then takes its size, e.g.
        // a 1080x2340 content view gives a 1080x2340 dialog; reassigning the attributes applies
        // the change.
        viewAttach.post(Runnable {
            dialog?.window?.attributes?.apply {
                this.width = viewAttach.measuredWidth
                this.height = viewAttach.measuredHeight
                dialog?.window?.attributes = this
            }
        })

        // wait for draw complete
        dialog?.window?.decorView?.post { playPreview(template) }
    }

    fun showPreview(act: FragmentActivity, pm: ProjectMineBean) {
        // A second call while the fragment is already added is ignored, and the stored project is
        // kept.
        if (isAdded)
            return

        template = pm
        runCatching {
            // runCatching swallows exceptions from show, such as a commit after the fragment
            // manager saved its state, so the call then does nothing.
            super.show(act.supportFragmentManager, this::class.java.name)
        }
    }

    override fun dismiss() {
        // Leaves fullscreen and resets the status bar before the fragment is removed.
        player.setFullscreen(false)
        StatusBarUtils.setDarkMode(activity)
        super.dismiss()
    }

    private fun playPreview(pm: ProjectMineBean) {
        player.also { v ->
            v.setPlayWhenReady(true)
            player.setLooping(true)


            v.player.radius = v.context.dp2pixel(16f)
            val localPath = pm.localUrl
            // A blank path, or a path to a missing file, falls through to the remote URL.
            if (!localPath.isNullOrBlank() && File(localPath).exists()) {
                v.setUrl(localPath)
                localVideoPath = localPath
            } else {
                // With neither a local file nor a remote URL, nothing plays, and the share handler
                // below is never installed.
                val path = pm.videoSrc ?: return

                v.setUrl(path)

                // Start time used to report how long the download took, in milliseconds.
                val s = System.currentTimeMillis()
                // Items are checked by type: only DownloadInfo values change state, and errors and
                // completion are ignored.
                TemplateExportMgr.instance.downloadVideo(path)!!.untilDetach(v)
                        .subscribe(object : Observer<Any> {
                            override fun onSubscribe(disposable: Disposable) {}
                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}

                            override fun onNext(t: Any) {
                                val downloadInfo = t as? DownloadInfo
                                if (downloadInfo != null) {
                                    // Both states mean a usable file at downloadInfo.path. Only
                                    // COMPLETE is reported, e.g. a start at 1000 ms and a finish
                                    // at 4200 ms reports "3200".
                                    if (DownloadState.COMPLETE == downloadInfo.state || DownloadState.DOWNLOADED == downloadInfo.state) {
                                        localVideoPath = downloadInfo.path

                                        if (DownloadState.COMPLETE == downloadInfo.state) {
                                            //上报视频下载成功
                                            EventReporter.reportVideoDownload((System.currentTimeMillis() - s).toString(), pm.title, pm.templateId, "成功")
                                        } else if (DownloadState.FAIL == downloadInfo.state) {
                                            //上报视频下载失败
                                            EventReporter.reportVideoDownload((System.currentTimeMillis() - s).toString(), pm.title, pm.templateId, "失败")
                                        }
                                    }
                                }
                            }
                        })
            }
        }

        // A project with a template id gets the divider style and the "make again" item.
        val hasTemplateId = template?.templateId != null
        if (hasTemplateId) {
            svShare.setViewItemStyle(ShareDividerStyle())
        }

        svShare.shareHandle = object : SharePanel {
            override fun onItemClicked(v: View, title: String?, processId: Int, item: ShareDisplayItem) {
                // "Make again" is handled before the share gate, so it works without share rights.
                if (makeAgainKey == title) {
                    doRetry()
                    return
                }

                val canShare = checkShareAllowed()
                if (!canShare) {
                    // Capturing v lets the same item be clicked again later, which re-enters this
                    // method with the same arguments.
                    retryAction = {
                        v.callOnClick()
                    }
                    IapLauncher.openIapPage(requireActivity())
                    // The shared args map is cleared first so that keys from earlier reports don't
                    // carry into this payment report.
                    val _args = EventReporter.argsPayRound2
                    _args.clear()
                    _args["buy_from"] = "视频管理-分享"
                    _args["tt_title"] = pm.title
                    _args["tt_id"] = pm.templateId
                    val act = requireActivity()
                    // The restore check waits until the activity resumes after the purchase page.
                    // A success result runs retryAction through visibilityListener.
                    runOnceOnResume(act) {
                            IapLauncher.restore(activity, visibilityListener)
                    }
                    return
                }

                // Without a local copy, the item is handed to TemplateExportMgr's dialog with the
                // remote URL, and its callback re-clicks the item. Execution still continues
                // below.
                if (localVideoPath == null) {
                    TemplateExportMgr.instance
                        .showShardingDialog(activity!!, pm.videoSrc!!, item) { v.callOnClick() }
                }

                // A processId of -1 shows a toast saying no client is available; any other value
                // reports the share click.
                if (processId == -1) {
                    ToastUtils.showResource(ApplicationHolder.getApplication(), com.braletor.vakie.expdisplay.R.string.str_vakie_com_no_sns_client)
                } else {
                    EventReporter.reportVideoShareClick(pm.title, pm.templateId, AppServiceHelper.getFrom(), item.title)
                }
            }

            override fun getShareItems(): ArrayList<ShareDisplayItem> {
                val allItems = ShareSheet.shareItems
                if (hasTemplateId) {
                    val iconRes = R.drawable.icon_make_again
                    val title = getString(R.string.make_again)

                    // Inserted at index 0 so that "make again" is shown first.
                    allItems.add(0, ShareDisplayItem(title, iconRes, *arrayOf(makeAgainKey)))
                }
                return allItems
            }

            override fun getShareContent(): ShareContent? {
                // Share content is only produced when a local file exists and sharing is allowed;
                // otherwise null is returned.
                if (localVideoPath == null) return null

                val allow = checkShareAllowed()
                if (!allow) return null

                return ShareContent(videoPath = localVideoPath)
            }
        }
    }


    private fun doRetry() {
        // Both the project and the host activity are needed; without either, the method returns
        // silently.
        val templateForPreview = template ?: return

        val activity = activity ?: return

        activity.launchWithLifecycle {
            // A suspend call inside launchWithLifecycle. If the response has no data, the template
            // is treated as removed and a toast is shown.
            val apiResponse: ApiResponse<TemplateInfo> = createApiSuspend(TemplateApi::class).getTemplateById(templateForPreview.templateId)
            val templateInfo = apiResponse.data
            if (templateInfo == null) {
                ToastUtils.showText(activity, activity.getString(R.string.template_removed))
                return@launchWithLifecycle
            }

            arrayListOf(templateInfo).apply {
                // Opens the template preview with a single-item list starting at index 0, then
                // closes this dialog.
                TemplateDetailMgr.instance.launchPreview(activity, this, null, 0)
                EventReporter.reportVideoMakeAgain(templateInfo.title, templateInfo.templateId)
                dismissAllowingStateLoss()
            }
        }
    }

    private fun checkShareAllowed(): Boolean {
        // VIP users may always share. Otherwise the project's flag decides, and a null project or
        // null flag counts as not allowed.
        if (IapLauncher.isVip()) {
            return true
        }

        //模版支持分享 不需要是秒够
        return template?.canTemplateShare ?: false
    }
}
