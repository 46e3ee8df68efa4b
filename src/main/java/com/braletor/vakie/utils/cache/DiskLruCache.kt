package com.braletor.vakie.utils.cache

/** The journal-based LRU disk cache the code names here is the one served with Glide. */
typealias DiskLruCache = com.bumptech.glide.disklrucache.DiskLruCache

/** Same cache, under the name the HTTP cache and CacheManager use. */
typealias DiskCache = com.bumptech.glide.disklrucache.DiskLruCache
