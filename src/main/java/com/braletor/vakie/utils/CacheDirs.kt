/*
 * Resolves a directory for a given name inside the app's external files area, or, when that is
 * unavailable, a same-named path under internal files storage.
 */
package com.braletor.vakie.utils

import java.io.File

object CacheDirs {

    @JvmStatic
    fun getCacheDirPath(dirName: String): String {
        var fileDir: String? = null
        val externalFileDir: File? =
                ApplicationHolder.getApplication().getExternalFilesDir(dirName)
        if (externalFileDir != null) {
            fileDir = externalFileDir.absolutePath
        } else {
            // This fallback only builds the path string; no directory is created on disk here.
            fileDir = ApplicationHolder.getApplication().getFilesDir().absolutePath + File.separatorChar + dirName;
        }
        return fileDir
    }

    @JvmStatic
    fun getCacheDir(dirName: String): File {
        return File(getCacheDirPath(dirName)!!)
    }
}
