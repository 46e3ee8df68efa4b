/*
 * Contract for stopping an export; ExportFragment calls it on back press and on teardown.
 */
package com.braletor.vakie.expdisplay

interface ExportHost {
    fun dismissExport()
}
