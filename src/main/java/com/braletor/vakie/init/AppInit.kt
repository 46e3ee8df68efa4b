/*
 * Reacts to device state changes once register has added an AppInit to DeviceListenerManager. Each
 * change logs the state and ids. When a device id exists, the push tags are refreshed and the
 * media source is reported. When the numeric duid is positive, it is bound to UserBehaviorLog.
 */
package com.braletor.vakie.init

import com.braletor.vakie.device.manager.DeviceListenerManager
import com.braletor.vakie.push.PushManager
import com.braletor.vakie.router.device.DeviceConfigListener
import com.braletor.vakie.router.device.DeviceService
import com.braletor.vakie.utils.Logger
import com.dordeno.mobile.component.utils.AppHolder
import com.dordeno.mobile.platform.mediasource.XYMediaSource
import com.dordeno.jallarix.common.UserBehaviorLog

class AppInit : DeviceConfigListener() {
    companion object {
        @JvmStatic
        fun register() {
            DeviceListenerManager.registerListener(AppInit())
        }
    }

    override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
        val duidLong = DeviceService.getDuid()
        // userId is always null, so the account is keyed only by the duid.
        val userId: String? = null
        Logger.debug("type=$state,userId=$userId,duid=${DeviceService.getDeviceId()},duidLong=$duidLong")
        val duid = DeviceService.getDeviceId()
        if (duid.isNotEmpty()) {
            // the push token and tags go with the new device id
            PushManager.setPushTag(AppHolder.getApplication())
            XYMediaSource.report()
        }
        try {
            // Exceptions from the account update are printed and do not stop the handler.
            if (duidLong > 0) {
                UserBehaviorLog.updateAccount(userId, duidLong)
                Logger.debug("updateAccount userId=$userId,duidLong=$duidLong")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Exceptions from this report are printed rather than propagated.
        try {
            if (duid.isNotEmpty()) {
                XYMediaSource.report()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
