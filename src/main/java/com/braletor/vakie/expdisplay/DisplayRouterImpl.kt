/*
 * Serves the export module's side of TemplateExportRouter: ARouter finds it by path, and each
 * method hands off to an export helper. Error and finish streams come from ErrorPublisher and
 * FinishPublisher, the export screen opens through ExportActivity.launcher, and downloads go
 * through DownloadDialog or RemoteFetcher. adjustImg shows a progress dialog at once and returns a
 * Single. On subscribe, that Single compresses the photos and crops them when a TemplateInfo is
 * given, then closes the dialog in doFinally.
 */
package com.braletor.vakie.expdisplay

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.alibaba.android.arouter.facade.annotation.Route
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.export.ExportObservable2
import com.braletor.vakie.export.ImageCompressHelper
import com.braletor.vakie.router.TemplateExportRouter
import com.braletor.vakie.sns.ShareDisplayItem

/**
 * The route path lets ARouter find and create this class when the TemplateExportRouter service is
 * looked up.
 */
@Route(path = TemplateExportRouter.TEMPLATE_DETAIL_ROUTER)
class DisplayRouterImpl : TemplateExportRouter {
    override fun init(context: Context?) {
    }

    override fun registerErrorObservable(attach: View): Observable<Throwable> {
        return ErrorPublisher.observeError(attach)
    }

    override fun registerVideoMakeObservable(
        attach: View,
        columnName: String?
    ): Observable<Boolean> {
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
        // displayItem must be a ShareDisplayItem; any other type makes this cast throw
        // ClassCastException before the dialog is returned.
        dlg.showDownload(url, displayItem as ShareDisplayItem, onDownloaded)
        return dlg
    }

    override fun downloadVideo(url: String): Observable<*> {
        return RemoteFetcher.fetch(url)
    }

    override fun issHD1080pSupport() = ExportObservable2.FACTORY.isHd1080pSupported()

    override fun adjustImg(
        activity: FragmentActivity,
        item: Any?,
        photoList: ArrayList<String>
    ): Single<ArrayList<String>> {
        // The dialog is shown when adjustImg is called, before anyone subscribes to the returned
        // Single.
        val waitDialog = ExportProgressDialog(activity)
        waitDialog.show()
        // doFinally runs the canceler after success, after an error, or on disposal, so the dialog
        // closes however the work ends.
        return Single.create(AdjustImgSubscriber(photoList, item)).doFinally(
            WaitDialogCanceler(
                waitDialog
            )
        )
    }

    private class AdjustImgSubscriber(
        private val photoList: ArrayList<String>,
        private val item: Any?
    ) : SingleOnSubscribe<ArrayList<String>> {
        /**
         * Runs on whatever thread subscribes. Single.create turns an exception thrown by the
         * helpers into onError instead of a crash.
         */
        override fun subscribe(emitter: SingleEmitter<ArrayList<String>>) {
            // 图片压缩、裁剪
            ImageCompressHelper.compressImages(photoList)
            // Cropping happens only when item is a TemplateInfo; a null item or one of any other
            // type gets compression alone.
            val item2 = item as? TemplateInfo
            if (item2 != null) {
                ImageCompressHelper.cropImages(item2, photoList)
            }
            // Emits the same list object that was passed to adjustImg, after both helpers have
            // processed it.
            emitter.onSuccess(photoList)
        }
    }

    // 流程结束时关闭等待弹窗
    private class WaitDialogCanceler(private val waitDialog: ExportProgressDialog) : io.reactivex.functions.Action {
        override fun run() {
            waitDialog.cancel()
        }
    }

    override fun getPreviewClass(): Class<*> = ExportShareActivity::class.java
}
