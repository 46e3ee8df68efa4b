/*
 * Asks BizServiceManager for three service interfaces and checks that each resolves to the app's
 * implementation, which shows that ARouter's route tables load under Robolectric.
 */
package com.braletor.vakie.start

import android.app.Application
import com.braletor.vakie.device.IDeviceUserServiceImpl
import com.braletor.vakie.init.UserBehaviourImpl
import com.braletor.vakie.router.AppServiceImpl
import com.braletor.vakie.router.app.AppService
import com.braletor.vakie.router.device.IDeviceUserService
import com.braletor.vakie.router.BizServiceManager
import com.braletor.vakie.router.userbehaviour.IUserBehaviour
import com.braletor.vakie.utils.ApplicationHolder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteTest {
    @Test
    fun servicesAreFoundThroughARouter() {
        // The plain Application from @Config runs none of the app's startup, so the holder is set
        // by hand before any lookup.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        // An is-check also fails when the lookup returns null.
        assertTrue(BizServiceManager.getService(IUserBehaviour::class.java) is UserBehaviourImpl)
        assertTrue(BizServiceManager.getService(IDeviceUserService::class.java) is IDeviceUserServiceImpl)
        assertTrue(BizServiceManager.getService(AppService::class.java) is AppServiceImpl)
    }
}
