/*
 * Wraps a fragment's arguments bundle as typed properties that read lazily and write through: a
 * getter reads its key only while its backing field is null and caches the result, and a setter
 * stores a non-null value in both field and bundle. With a null bundle, values live only in
 * memory.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import com.braletor.vakie.bean.ProjectMine
import com.braletor.vakie.bean.Template
import java.util.ArrayList

class PreviewArgs(
        private val arguments: Bundle?,
        private val whenVideoPathSet: (path: String) -> Unit
) {
    /**
     * Setting null clears only the cache: with "A" in the bundle, title = null then a read returns
     * "A" again.
     */
    var title: String? = null
        get() {
            if (field == null) {
                field = arguments?.getString("title")
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                arguments?.putSerializable("title", value)
            }
        }

    var paths: ArrayList<String>? = null
        get() {
            if (field == null) {
                field = arguments?.getStringArrayList("paths")
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                arguments?.putStringArrayList("paths", value)
            }
        }

    var template: Template? = null
        get() {
            if (field == null) {
                // A missing key or another type gives null, which is not cached, so each read
                // retries.
                field = arguments?.getSerializable("template") as? Template
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                arguments?.putSerializable("template", value)
            }
        }

    var projectMine: ProjectMine? = null
        get() {
            if (field == null) {
                field = arguments?.getSerializable("PM") as? ProjectMine
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                arguments?.putSerializable("PM", value)
            }
        }

    var videoPath: String? = null
        get() {
            if (field == null) {
                field = arguments?.getString("videoPath")
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                arguments?.putString("videoPath", value)
                // Runs only from this setter, not when the getter loads a path from the bundle.
                whenVideoPathSet.invoke(value)
            }
        }
}
