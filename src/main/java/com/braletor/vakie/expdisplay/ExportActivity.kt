/*
 * Runs the export step for a template. start packs the template, paths, title and an optional
 * count into the intent. onCreate adds one export fragment, chosen by whether the template is
 * local, and connects that fragment's result to resultHandler. resultHandler passes a
 * ProjectMineBean or a video path string to ExportShareActivity with the same extras, emits true
 * on the finish subject, and closes this screen.
 */
package com.braletor.vakie.expdisplay

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import java.io.Serializable

class ExportActivity : FragmentActivity() {


    companion object {
        /** Callers start the screen as ExportActivity.launcher.start(...). */
        val launcher get() = this
        /**
         * Used both to look up an existing export fragment and to add a new one, so the two calls
         * must use the same tag.
         */
        private val fragmentTag = ExportFragment::class.java.canonicalName

        fun start(
            activity: FragmentActivity,
            template: TemplateInfo,
            paths: ArrayList<String>,
            title: String?,
            onEffectChangeTimes: Int? = null
        ) {
            // The Serializable casts pick that putExtra overload. A null onEffectChangeTimes is
            // stored as null, and getIntExtra later reads it back as 0.
            activity.startActivity(
                Intent(activity, ExportActivity::class.java)
                    .putExtra("template", template as Serializable)
                    .putExtra("paths", paths as Serializable)
                    .putExtra("title", title)
                    .putExtra("onEffectChangeTimes",onEffectChangeTimes as Serializable?)
            )
        }
    }

    private val template by lazy {
        intent.getSerializableExtra("template") as TemplateInfo
    }
    private val paths by lazy {
        intent.getStringArrayListExtra("paths")
    }
    private val title by lazy {
        intent.getStringExtra("title")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means no saved fragments are restored, so the lookup below normally finds
        // nothing and a fresh fragment is built.
        super.onCreate(null)
        val exportFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? ExportFragment<*> ?: run {
            // Non-local templates get the video export fragment, which also takes the title. Local
            // ones get the paths fragment, which does not.
            val fragment = if (!template.isLocal) VideoExportFragment.Factory.create(template, paths, title)
            else PathsExportFragment.Factory.create(template, paths)
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, fragmentTag)
                .commit()
            fragment
        }
        (exportFragment as ExportFragment<Any>).resultCallback = this@ExportActivity.resultHandler
        EventReporter.instance.reportMakingBeginPvUv(template.title, template.templateId, EventReporter.instance.source)
    }

    /**
     * A result that is neither a ProjectMineBean nor a String starts no share screen, but the
     * activity still finishes.
     */
    private val resultHandler = { result: Any ->
        (result as? ProjectMineBean)?.let {
            ExportShareActivity.start(
                this,
                template,
                projectMine = it,
                paths = paths,
                title = title,
                onEffectChangeTimes = intent.getIntExtra("onEffectChangeTimes",0)
            )
            FinishPublisher.getFinishSubject()?.onNext(true)
        }
        (result as? String)?.let {
            ExportShareActivity.start(
                this,
                template,
                videoPath = it,
                paths = paths,
                title = title,
                onEffectChangeTimes = intent.getIntExtra("onEffectChangeTimes",0)
            )
            FinishPublisher.getFinishSubject()?.onNext(true)
        }
        finish()
    }
}
