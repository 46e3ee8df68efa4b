/*
 * Replaces DexFile so that its entries list the compiled route classes found in a class-path
 * folder; opening and closing do nothing.
 */
package com.braletor.vakie.start

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Collections
import java.util.Enumeration

/**
 * Robolectric runs the app from class folders, not from an APK's dex. ARouter finds its route
 * classes by reading the dex entries (ClassUtils.getFileNameByPackageName); here the entries are
 * the route classes on the class path.
 */
@Implements(DexFile::class)
class ShadowDexFile {
    @Implementation
    protected fun __constructor__(fileName: String) {
    }

    @Implementation
    protected fun entries(): Enumeration<String> {
        val pkg = "com.alibaba.android.arouter.routes"
        // The routes package must be a directory on the class path; inside a jar, toURI gives a
        // jar: URI, and File rejects it.
        val dir = File(javaClass.classLoader.getResource(pkg.replace('.', '/'))!!.toURI())
        // Each file name becomes a class name, for example a file ending in .class under the
        // routes folder becomes com.alibaba.android.arouter.routes plus its base name.
        return Collections.enumeration(dir.list()!!.map { "$pkg.${it.removeSuffix(".class")}" })
    }

    @Implementation
    protected fun close() {
    }
}
