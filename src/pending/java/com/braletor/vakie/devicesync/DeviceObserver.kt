/*
 * Reacts to device identity changes reported through DeviceLoginManager, and each observe() call
 * registers one new observer. Each change reads a string device id and a numeric duid from
 * DeviceRouter. A non-empty id refreshes the push tag and calls XYMediaSource.report, which then
 * runs a second time inside its own try block. A positive numeric duid only produces a debug log.
 */
package com.braletor.vakie.devicesync

import com.braletor.vakie.device.id.DeviceLoginManager
import com.braletor.vakie.push.PushManager
import com.braletor.vakie.router.device.DeviceChangeObserver
import com.braletor.vakie.router.device.DeviceRouter
import com.braletor.vakie.utils.Logger
import com.dordeno.mobile.component.utils.AppHolder
import com.dordeno.mobile.platform.mediasource.XYMediaSource

class DeviceObserver : DeviceChangeObserver() {

    companion object{
        @JvmStatic
        fun observe() = DeviceLoginManager.registerObserver(DeviceObserver())
    }

    override fun onChange(type: Int) {
        super.onChange(type)
        // userId is never assigned, so both log lines print null.
        val userId: String? = null
        val duidLong = DeviceRouter.getDuid()
        Logger.debug("type=$type,userId=$userId,duid=${DeviceRouter.getDeviceId()},duidLong=$duidLong")
        val duid = DeviceRouter.getDeviceId()

        if(duid.isNotEmpty()){
            //更新devicsToken
            PushManager.setPushTag(AppHolder.getApplication())
            //钱袋子
            XYMediaSource.report()
        }

        if(duidLong>0){
            try {
                Logger.debug("updateAccount userId=$userId,duidLong=$duidLong")
            }catch (ex: java.lang.Exception){
                ex.printStackTrace()
            }
        }
        try {
            if(duid.isNotEmpty()){
                XYMediaSource.report()
            }
        }catch (ex:java.lang.Exception){
            ex.printStackTrace()
        }
    }
}
