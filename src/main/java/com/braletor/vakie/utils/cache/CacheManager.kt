/*
 * Removes a file's entry, keyed by its name, from a disk cache kept under the app's cache
 * directory. The cache is opened lazily on first use, and the removal is posted to the main
 * thread.
 */
package com.braletor.vakie.utils.cache

import android.app.Application
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.postTaskOnMain
import java.io.File

object CacheManager {

	@JvmStatic
	fun deleteCacheFile(file: File) {
		// Only the full path is checked here, on the caller's thread; the cache entry is then
		// looked up by file name alone.
		if (!file.exists()) {
			return
		}
		postTaskOnMain {
			try {
				cacheOf(this).remove(file.name)
			} catch (e: Throwable) {
				// failures are ignored
			}
		}
	}

	private fun getDiskCache(): DiskCache {
		return diskCacheLazy.value
	}

	/**
	 * If the initializer throws, for example before an Application is set, Kotlin's lazy runs it
	 * again on the next access.
	 */
	private val diskCacheLazy = lazy(DiskCacheInitializer)

	private fun cacheOf(jsonCache: CacheManager): DiskCache {
		return jsonCache.getDiskCache()
	}

	private object DiskCacheInitializer : () -> DiskCache {

		override fun invoke(): DiskCache {

			val application: Application? = ApplicationHolder.getApplication()
			val cacheDir = File(application!!.cacheDir, "vakieCache")

			if (!cacheDir.exists()) {
				cacheDir.mkdirs()
			}

			return DiskCache.open(cacheDir, 1, 1, 20 * 1024 * 1024L)
		}

	}

}
