/*
 * Callback base whose onStateChanged does nothing unless it is overridden.
 */
package com.braletor.vakie.router.device;

/**
 * 设备配置变化监听
 */
public class DeviceConfigListener {

    public void onStateChanged(int status) {

    }
}
