/*
 * Checks that DailyCountHelper keeps a count per key for the current day, using Robolectric. A new
 * key reads 0 and two adds read 2. After the stored value is overwritten with one from another
 * day, the count reads 0 again and the next add starts it at 1.
 */
package com.braletor.vakie.utils

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyCountHelperTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun countsTodayAndStartsAgainOnAnotherDay() {
        // Robolectric gives each test a new application with empty preferences, so the "splash"
        // key starts with nothing stored.
        assertEquals(0, DailyCountHelper.getTodayCount(ctx, "splash"))
        DailyCountHelper.addTodayCount(ctx, "splash")
        DailyCountHelper.addTodayCount(ctx, "splash")
        assertEquals(2, DailyCountHelper.getTodayCount(ctx, "splash"))
        // a count written on another day is not today's
        ctx.getSharedPreferences("FirstIn", Context.MODE_PRIVATE).edit().putString("splash", "200001015").commit()
        // This only works if the helper keeps its count in the FirstIn store under the key itself,
        // which is what the overwrite above assumes.
        assertEquals(0, DailyCountHelper.getTodayCount(ctx, "splash"))
        DailyCountHelper.addTodayCount(ctx, "splash")
        assertEquals(1, DailyCountHelper.getTodayCount(ctx, "splash"))
    }
}
