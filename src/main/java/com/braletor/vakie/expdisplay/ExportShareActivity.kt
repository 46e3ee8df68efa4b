/*
 * Shows the export preview that ExportActivity opens after an export. start writes an optional
 * project, an optional video path, the template, paths, title and count into the intent. onCreate
 * builds one ExportPreviewFragment from them under a fixed tag. A project takes priority over a
 * video path, and with neither the screen closes at once. Activity results are passed on to that
 * same fragment, found by its tag.
 */
package com.braletor.vakie.expdisplay

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo
import java.io.Serializable

class ExportShareActivity : FragmentActivity() {

    companion object {
        fun start(
            activity: FragmentActivity,
            template: TemplateInfo,
            projectMine: ProjectMineBean? = null,
            videoPath: String? = null,
            paths: ArrayList<String>? = null,
            title: String? = null,
            onEffectChangeTimes: Int? = null
        ) {
            // Every extra except template may be null. The matching lazy properties read them back
            // as nullable values, so a missing extra just gives null.
            activity.startActivity(
                Intent(activity, ExportShareActivity::class.java)
                    .putExtra("projectMine", projectMine as Serializable?)
                    .putExtra("videoPath", videoPath)
                    .putExtra("template", template as Serializable)
                    .putExtra("paths", paths as Serializable?)
                    .putExtra("title", title)
                    .putExtra("onEffectChangeTimes",onEffectChangeTimes as Serializable?)
            )
        }
    }

    private val projectMine by lazy {
        intent.getSerializableExtra("projectMine") as? ProjectMineBean
    }
    private val videoPath by lazy {
        intent.getStringExtra("videoPath")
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
        super.onCreate(savedInstanceState)
        // Forces the window's decor view to be created.
        window.decorView
        val TAG = ExportPreviewFragment::class.java.canonicalName
        // super.onCreate restores saved fragments, so a preview already under this tag means the
        // activity was recreated. Adding another would create a duplicate.
        if (supportFragmentManager.findFragmentByTag(TAG) != null) return
        val exportFragment =
            projectMine?.let { ExportPreviewFragment.newInstance(it, template = template, paths = paths, title = title) } ?: videoPath?.let { ExportPreviewFragment.newInstance(videoPath = it, template = template, paths = paths, title = title) }
        if (exportFragment == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, exportFragment, TAG)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results delivered to this activity on to the preview fragment. If no fragment has
        // the tag, the call is skipped.
        supportFragmentManager.findFragmentByTag(ExportPreviewFragment::class.java.canonicalName)?.onActivityResult(requestCode, resultCode, data)
    }
}
