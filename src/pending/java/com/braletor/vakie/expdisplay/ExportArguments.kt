/*
 * Typed view over a possibly null argument Bundle holding title, paths, template, project model
 * and video path. Each getter fills its cached field from the Bundle while the field is null. Each
 * setter caches the value and writes non-null values back. With no Bundle, reads return only what
 * was set directly, and writes stay in memory.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import com.braletor.vakie.bean.ProjectMineBean
import com.braletor.vakie.bean.TemplateInfo

class ExportArguments(
    arguments: Bundle?,
    private val whenVideoPathSet: (String) -> Unit
) {

    private val bundle = arguments

    var title: String? = null
        get() {
            if (field == null) {
                field = bundle?.getString("title")
            }

            return field
        }
        set(value) {
            // As in every setter here, assigning null clears the cache without removing the Bundle
            // entry, so the next read returns the stored value again.
            field = value
            if (value != null) {
                bundle?.putSerializable("title", value)
            }
        }

    var paths: ArrayList<String>? = null
        get() {
            if (field == null) {
                field = bundle?.getStringArrayList("paths")
            }

            return field
        }
        set(value) {
            field = value
            if (value != null) {
                bundle?.putStringArrayList("paths", value)
            }
        }

    var template: TemplateInfo? = null
        get() {
            if (field == null) {
                field = bundle?.getSerializable("template") as? TemplateInfo
            }

            return field
        }
        set(value) {
            field = value
            if (value != null) {
                bundle?.putSerializable("template", value)
            }
        }

    var projectModel: ProjectMineBean? = null
        get() {
            if (field == null) {
                field = bundle?.getSerializable("PM") as? ProjectMineBean
            }

            return field
        }
        set(value) {
            field = value
            if (value != null) {
                bundle?.putSerializable("PM", value)
            }
        }

    var videoPath: String? = null
        get() {
            if (field == null) {
                field = bundle?.getString("videoPath")
            }

            return field
        }
        set(value) {
            // The callback runs after the value is cached and stored, and only for non-null paths;
            // filling the field from the Bundle on first read never triggers it.
            field = value
            if (value != null) {
                bundle?.putString("videoPath", value)
                whenVideoPathSet(value)
            }
        }

}
