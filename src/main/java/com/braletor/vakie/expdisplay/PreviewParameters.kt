/*
 * Gives typed access to one bundle: each property reads and writes its own key, so values travel
 * with the bundle. With a null bundle, every getter returns null and every setter stores nothing.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo

/**
 * The preview screen's arguments, kept in the fragment's bundle. Setting a video path hands it to
 * onVideoPath, which stores the work.
 */
class PreviewParameters(private val bundle: Bundle?, private val onVideoPath: (String) -> Unit) {

    /**
     * as? yields null for a missing key or for a value of another type.
     */
    var projectModel: ProjectMineBean?
        get() = bundle?.getSerializable("projectModel") as? ProjectMineBean
        set(value) { bundle?.putSerializable("projectModel", value) }

    var template: TemplateInfo?
        get() = bundle?.getSerializable("template") as? TemplateInfo
        set(value) { bundle?.putSerializable("template", value) }

    var videoPath: String?
        get() = bundle?.getString("videoPath")
        set(value) {
            bundle?.putString("videoPath", value)
            // A non-null path reaches onVideoPath even when the bundle is null. Setting null
            // stores null without calling it.
            if (value != null) onVideoPath(value)
        }

    var paths: ArrayList<String>?
        get() = bundle?.getStringArrayList("paths")
        set(value) { bundle?.putStringArrayList("paths", value) }

    var title: String?
        get() = bundle?.getString("title")
        set(value) { bundle?.putString("title", value) }
}
