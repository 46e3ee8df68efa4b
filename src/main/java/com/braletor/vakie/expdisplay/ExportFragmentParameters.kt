/*
 * Typed view over an export fragment's argument Bundle that holds three values: template, paths
 * and title. Each getter reads its Bundle key while the cached field is null. Each setter caches
 * the value and writes non-null values back into the Bundle.
 */
package com.braletor.vakie.expdisplay

import android.os.Bundle
import com.braletor.vakie.bean.TemplateInfo

class ExportFragmentParameters(argument: Bundle) {

    private val bundle: Bundle = argument

    var template: TemplateInfo? = null
        get() {
            if (field == null) {
                field = bundle.getSerializable("template") as? TemplateInfo
            }

            return field
        }
        set(value) {
            // A null assignment only clears the cache, so the next read fetches the Bundle's
            // earlier value again.
            if (value != null) {
                bundle.putSerializable("template", value)
            }
            field = value
        }

    var paths: ArrayList<String>? = null
        get() {
            if (field == null) {
                field = bundle.getStringArrayList("paths")
            }

            return field
        }
        set(value) {
            if (value != null) {
                bundle.putStringArrayList("paths", value)
            }
            field = value
        }

    var title: String? = null
        get() {
            if (field == null) {
                field = bundle.getString("title")
            }

            return field
        }
        set(value) {
            if (value != null) {
                bundle.putString("title", value)
            }
            field = value
        }

}
