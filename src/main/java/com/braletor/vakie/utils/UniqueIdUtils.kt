/*
 * Hands out ids from one counter seeded with the clock modulo 100000. The first id is between 1
 * and 100000, and request codes and tags draw distinct numbers.
 */
package com.braletor.vakie.utils

import java.util.concurrent.atomic.AtomicInteger

/** Process-wide increasing ids, so each notification gets its own PendingIntent and tag. */
object UniqueIdUtils {
    private val counter = AtomicInteger((System.currentTimeMillis() % 100000).toInt())

    @JvmStatic
    fun nextRequestCode(): Int = counter.incrementAndGet()

    @JvmStatic
    fun nextTag(): String = "tag_" + counter.incrementAndGet()
}
