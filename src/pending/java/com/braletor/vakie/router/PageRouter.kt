/*
 * Routes the user from a template to a photo picker and then on to cropping or export, and
 * separately back to MainActivity. goGallery is the entry point: it ignores calls while a gallery
 * launch is locked, takes the lock, and schedules UnlockGalleryTask to release it after 500 ms. It
 * then hands off to innerGoGallery, which reports a page view, configures the picker builder from
 * the template's fields and registers a callback that decides where the picked paths go. The lock
 * lives in the companion object, so every caller in the process shares it.
 */
package com.braletor.vakie.router

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import async.task.delay.runner.DelayScheduler
import com.huantansheng.easyphotos.b.b_2
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.crop.ImageEditActivity
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.utils.Logger
import com.braletor.vakie.widget.EngineProvider
import com.velnonex.trace.Tracer
import java.util.concurrent.TimeUnit

class PageRouter {

    companion object RouterCompanion {
        /**
         * goGallery posts this task through DelayScheduler. Its only job is to clear the lock so
         * that a later goGallery call can proceed.
         */
        private object UnlockGalleryTask: Runnable {
            override fun run() {
                val currentTimeMillis = System.currentTimeMillis()
                canGoGallery = true
                Tracer.logTiming(UnlockGalleryTask::class.java, "run", "()V", currentTimeMillis)
            }
        }

        // Blocks repeated gallery launches until UnlockGalleryTask runs
        private var canGoGallery = true

        /**
         * A null template neither takes the lock nor launches anything. For example, two taps 200
         * ms apart open the picker once, and a tap made after the scheduled unlock has run is
         * accepted again.
         */
        fun goGallery(
            activity: FragmentActivity,
            template: TemplateInfo?,
            marker: String?,
            customParam: Boolean?
        ) {
            val currentTimeMillis = System.currentTimeMillis()
            if (!canGoGallery) {
                Tracer.logTiming(
                    RouterCompanion::class.java,
                    "goGallery",
                    "(LFragmentActivity;LTemplate;LString;LBoolean;)V",
                    currentTimeMillis
                )
                return
            }
            template?.also {
                // The lock is taken before innerGoGallery runs, so it still applies when that
                // method returns early for a finishing activity.
                canGoGallery = false
                DelayScheduler.get().schedule(UnlockGalleryTask, 500L, TimeUnit.MILLISECONDS)
                innerGoGallery(activity, it, marker, customParam)
            }
            Tracer.logTiming(
                RouterCompanion::class.java,
                "goGallery",
                "(LFragmentActivity;LTemplate;LString;LBoolean;)V",
                currentTimeMillis
            )
        }

        private fun innerGoGallery(
            fragmentActivity: FragmentActivity,
            template: TemplateInfo,
            marker: String?,
            customParam: Boolean?
        ) {
            val currentTimeMillis = System.currentTimeMillis()
            // A finishing activity gets no report and no picker, but the 500 ms lock set by
            // goGallery stays in place.
            if (fragmentActivity.isFinishing) {
                Tracer.logTiming(
                    RouterCompanion::class.java,
                    "innerGoGallery",
                    "(LFragmentActivity;LTemplate;LString;LBoolean;)V",
                    currentTimeMillis
                )
                return
            }
            // faceOpen is reported as one of two fixed label strings rather than as a boolean.
            EventRecorder.reportGalleryPvUv(
                title = template.title,
                templateId = template.templateId,
                type = if (template.faceOpen) {
                    "是"
                } else {
                    "否"
                }
            )


            Logger.debug("goGallery  " + template.templateProductId)

            // Takes the larger of maxImageNum and imageNum, so the limit never falls below
            // imageNum. For example, maxImageNum 3 and imageNum 5 give a limit of 5.
            var maxImageNum = template.maxImageNum

            if (template.imageNum > maxImageNum) {
                maxImageNum = template.imageNum
            }

            val easyPhotosBuilder =
                com.huantansheng.easyphotos.a_2.a(
                    fragmentActivity,
                    true,
                    EngineProvider.getInstance() as com.huantansheng.easyphotos.c.a_2
                )
                    .a("${fragmentActivity.packageName}.provider")
                    .a(template)
                    .a(maxImageNum)
                    .b(template.minImageNum)
                    .a(52428800L)
                    .c(template.imageNum)
                    .a(false)
                    .a(template.imageSelectTip, "null", "null")

            // The video-layout check comes first, so a template that is a video layout and also
            // has layoutType "3" gets only the video setting.
            if (template.isLayoutTypeVideo) {
                easyPhotosBuilder.a(arrayOf("video"))
            } else if ("3" == template.layoutType) {
                easyPhotosBuilder.b(true)
            }
            easyPhotosBuilder.a(object : b_2() {
                override fun a(
                    photos: ArrayList<Photo?>,
                    paths: ArrayList<String?>,
                    boolValue: Boolean
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // An empty selection is only logged. It opens no crop or export screen and
                    // sends no click report.
                    if (paths.size > 0) {
                        // Only image layouts with isClientCrop go through ImageEditActivity. Every
                        // other non-empty selection goes to TemplateExportMgr.goExport with the
                        // same template, paths and marker.
                        if (template.isLayoutTypeImage && template.isClientCrop) {
                            ImageEditActivity.start(fragmentActivity, template, paths, marker)
                        } else {
                            TemplateExportMgr.getInstance().goExport(fragmentActivity, template, paths, marker)
                        }
                        EventRecorder.reportGalleryProduceClick(
                            title = template.title,
                            templateId = template.templateId
                        )
                    }
                    Logger.debug(" $paths  $boolValue")
                    Tracer.logTiming(
                        javaClass,
                        "onResult",
                        "(LArrayList;LArrayList;Z)V",
                        currentTimeMillis
                    )
                }
            })
            Tracer.logTiming(
                RouterCompanion::class.java,
                "innerGoGallery",
                "(LFragmentActivity;LTemplate;LString;LBoolean;)V",
                currentTimeMillis
            )
        }


        /**
         * Starts MainActivity with a plain Intent that carries no flags or extras.
         */
        fun goHome(context: FragmentActivity) {
            val currentTimeMillis = System.currentTimeMillis()
            context.startActivity(
                Intent(
                    context,
                    MainActivity::class.java
                )
            )
            Tracer.logTiming(
                RouterCompanion::class.java,
                "goHome",
                "(LFragmentActivity;)V",
                currentTimeMillis
            )
        }

    }
}
