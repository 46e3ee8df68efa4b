package com.braletor.vakie.start

import android.app.Application
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteTest {
    @Test
    fun arouterFindsRoutes() {
        ARouter.init(RuntimeEnvironment.getApplication())
        assertNotNull(ARouter.getInstance().navigation(InterceptorService::class.java))
    }
}
