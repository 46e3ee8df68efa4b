package com.braletor.vakie.expdisplay

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import b.a.k
import b.a.s
import b.a.u
import b.a.w
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.export.ExportObservable2
import com.braletor.vakie.export.ImageCompressHelper
import com.braletor.vakie.router.TemplateExportRouter
import com.braletor.vakie.sns.ShareDisplayItem

/**
 * Router entry point for export and display. Each method delegates to a publisher, activity or
 * dialog in this package.
 */
class DisplayRouterImpl : TemplateExportRouter {
    override fun init(context: Context?) {
    }

    override fun registerErrorObservable(attach: View): k<Throwable?> {
        return ErrorPublisher.observeError(attach)
    }

    override fun registerVideoMakeObservable(
        attach: View,
        columnName: String?
    ): k<Boolean> {
        return FinishPublisher.observeFinish(attach, columnName)
    }

    override fun goExport(
        activity: FragmentActivity,
        template: TemplateInfo,
        paths: ArrayList<String>,
        ame_template_name: String?
    ) {
        ExportActivity.launcher.start(activity, template, paths, ame_template_name)
    }

    override fun showShardingDialog(
        act: Activity,
        url: String,
        displayItem: Any,
        onDownloaded: () -> Unit
    ): Dialog {
        val dlg = DownloadDialog(act)
        // The cast throws ClassCastException unless displayItem is a ShareDisplayItem. The dialog
        // is returned already showing, so the caller owns dismissing it.
        dlg.showDownload(url, displayItem as ShareDisplayItem, onDownloaded)
        return dlg
    }

    /**
     * The caller receives the fetch stream as an untyped k<*>.
     */
    override fun downloadVideo(url: String): k<*> {
        return RemoteFetcher.fetch(url)
    }

    override fun issHD1080pSupport() = ExportObservable2.FACTORY.init()

    override fun adjustImg(
        activity: FragmentActivity,
        item: Any?,
        photoList: ArrayList<String>
    ): s<ArrayList<String>> {
        // The dialog is shown immediately on the calling thread, before anything subscribes.
        // WaitDialogCanceler holds the only reference that cancels it.
        val waitDialog = WaitDialog(activity)
        waitDialog.show()
        return s.a(AdjustImgSubscriber(photoList, item)).a(
            WaitDialogCanceler(
                waitDialog
            )
        )
    }

    private class AdjustImgSubscriber(
        private val photoList: ArrayList<String>,
        private val item: Any?
    ) : w<ArrayList<String>> {
        /**
         * Compression always runs first. Cropping runs only when item is a TemplateInfo, and any
         * other type or null skips it. The same list instance that was passed in is emitted.
         */
        override fun subscribe(emitter: u<ArrayList<String>>) {
            // 图片压缩、裁剪
            ImageCompressHelper.compressImages(photoList)
            val item2 = item as? TemplateInfo
            if (item2 != null) {
                ImageCompressHelper.cropImages(item2, photoList)
            }
            emitter.onSuccess(photoList)
        }
    }

    // 流程结束时关闭等待弹窗
    private class WaitDialogCanceler(private val waitDialog: WaitDialog) : b.a.d.a_2 {
        override fun a() {
            waitDialog.cancel()
        }
    }

    override fun getPreviewClass(): Class<*> = ExportShareActivity::class.java
}
