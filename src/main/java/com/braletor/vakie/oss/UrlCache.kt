/*
 * Maps paths to URLs in one shared cache, dropping the least recently read or written entry once
 * it reaches 95; lookups and stores lock on the object.
 */
package com.braletor.vakie.oss

import java.util.LinkedHashMap

object UrlCache {
    // access-ordered map, so the first entry is the least recently used one
    private val cacheMap by lazy { LinkedHashMap<String, String>(0,0.75f,true) }

    @Synchronized
    fun findCacheUrl(path: String): String? {
        return cacheMap[path]
    }

    @Synchronized
    fun cacheUrl(path: String, url: String) {
        cacheMap[path] = url
        // A single eviction after each insert keeps the map at no more than 94 entries.
        if (cacheMap.size >= 95) {
            val first = cacheMap.entries.iterator().next()
            cacheMap.remove(first.key)
        }
    }
    /**
     * True only when every path has an entry; an empty list gives true.
     */
    fun cacheAll(imgs:ArrayList<String>):Boolean{
        return  imgs.all{
             cacheMap.containsKey(it)
        }
    }
}
