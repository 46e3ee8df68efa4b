/*
 * Resolves a named app directory, preferring the app's external files dir and falling back to a
 * path under the internal filesDir when the external one is unavailable.
 */
package com.braletor.vakie.utils

import java.io.File

object FileDirUtils {
    @JvmStatic
    fun getDirectoryFile(dirName: String): File {
        return File(getDirectoryPath(dirName))
    }

    @JvmStatic
    fun getDirectoryPath(dirName: String): String {
        val dir = ApplicationHolder.getApplication().getExternalFilesDir(dirName)
        if (dir != null) {
            val path = dir.absolutePath
            if (path != null) return path
        }
        val application = ApplicationHolder.getApplication()
        // This only builds the path string and does not create the directory.
        val filePath = application.filesDir.absolutePath + File.separatorChar + dirName
        return filePath
    }
}
