/*
 * Opens the photo album for a template and sends the picked paths on to cropping or export.
 * openGallery guards against repeated taps with a shared flag. launchEasyPhotos then sets the
 * album's count limits, file size cap and video mode from the template and starts it. In the
 * result callback, client-cropped layout "1" templates go to ImageEditActivity and every other
 * template goes to TemplateExportMgr's goExport.
 */
package com.braletor.vakie.router

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.crop.ImageEditActivity
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.widget.ImageEngineProvider
import java.util.concurrent.TimeUnit

/**
 * 进入相册逻辑拆分类
 */
class TemplateGallery  {
    companion object {

        /**
         * Shared by all callers; it stays false for 500 ms after a gallery opens, and during that
         * time openGallery returns at once.
         */
        private var enabled = true

        fun openMainActivity(context: FragmentActivity) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }

        fun openGallery(activity: FragmentActivity, template: TemplateInfo?,groupId:String?,isSelectItem:Boolean?) {
            if (!enabled) {
                return
            }

            // A null template returns without touching the flag, so it never blocks the next tap.
            if (template != null) {
                // 500ms 内防止重复进入相册
                enabled = false
                // Re-enabled on the main thread after 500 ms: a second call at 200 ms is dropped,
                // while one at 600 ms goes through.
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(Runnable { enabled = true }, 500, TimeUnit.MILLISECONDS)
            } else {
                return
            }

            launchEasyPhotos(activity, template,groupId,isSelectItem)
        }

        private fun launchEasyPhotos(activity: FragmentActivity, template: TemplateInfo,groupId:String?,easyPhotoFirst:Boolean?) {
            // A finishing activity gets no album, but the flag is already false, so taps stay
            // blocked for the 500 ms.
            if (activity.isFinishing) {
                return
            }

            EventReporter.reportGalleryPvUv(template.title, template.templateId, if (template.faceOpen) "是" else "否")
            Logger.error("goGallery  " + template.templateProductId)
            val imageMaxNum = template.maxImageNum
            val imageNum = template.imageNum

            // 取两者中较大的作为最大可选数量
            val selectMaxNum = if (imageNum > imageMaxNum) imageNum else imageMaxNum

            // The count is the larger of imageNum and maxImageNum, so imageNum 3 with maxImageNum
            // 5 gives 5; files are capped at 50 MB.
            val gallery = com.huantansheng.easyphotos.EasyPhotos.createAlbum(activity, true, ImageEngineProvider.getInstance() as com.huantansheng.easyphotos.engine.ImageEngine)
                    .setFileProviderAuthority(activity.packageName + ".provider")
                    .setTemplate (template)
                    .setCount(selectMaxNum)
                    .setMinCount(template.minImageNum)
                    .setMaxFileSize(50 * 1024 * 1024.toLong()) // 50M
                    .setImageNum(template.imageNum)
                    .setGif(false)
                    .setTip(template.imageSelectTip,"null","null")
            // Layout "2" passes "video" to the album filter and layout "3" turns video on; other
            // layouts keep the settings above.
            if ("2" == template.layoutType) {
                gallery.filter("video")
            } else if ("3" == template.layoutType) {
                gallery.setVideo(true)
            }
            gallery.start(object : com.huantansheng.easyphotos.callback.SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, selectOriginal: Boolean) {
                    // An empty selection launches nothing and reports no click; only the log below
                    // runs.
                    if (paths.size>0) {
                        if ("1" == template.layoutType && template.isClientCrop) {
                            ImageEditActivity.start(activity, template, paths, groupId)
                        } else {
                            TemplateExportMgr.router.goExport(activity, template, paths, groupId)
                        }
                        EventReporter.reportGalleryProduceClick(template.title, template.templateId)
                    }
                    Logger.error(" $paths  $selectOriginal")
                }
            })
        }
    }
}
