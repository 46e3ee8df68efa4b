/*
 * Checks that AppRuntime reports an upgrade when the stored launch record names a version other
 * than the running one. The record is written as JSON into the App_RuntimeSp preferences before
 * AppHolder.init runs.
 */
package com.dordeno.mobile.component.utils

import android.content.Context
import com.dordeno.mobile.component.utils.runtime.AppRuntime
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The plain Application replaces the manifest's application class, so no app start-up code runs
 * before the test fills the store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppRuntimeTest {
    @Test
    fun launchAfterAnotherVersionCountsAsUpgrade() {
        val app = RuntimeEnvironment.getApplication()
        // what the store kept from an earlier launch of version "0.9"
        app.getSharedPreferences("App_RuntimeSp", Context.MODE_PRIVATE).edit()
            .putString("App_RuntimeSp", """{"versionCode":3,"versionName":"0.9","firstOpenTime":1,"startTime":5}""").commit()
        // Runs after the synchronous commit, so the earlier launch's record is already stored when
        // init starts.
        AppHolder.init(app)
        assertTrue(AppRuntime.isOpenState(2))
    }
}
