/*
 * Registers this device with a backend and keeps the resulting device identity cached. On an io
 * thread, init builds a DeviceRequest from a given or persisted uuid plus collected device ids.
 * needRequestServer then compares that request and the zone with what is stored. If anything
 * differs, deviceLogin calls the register API, saves the request and user info to the DeviceStore,
 * and reports code 2 to the callback on the main thread. Otherwise getDeviceInfo loads the stored
 * identity, migrating it from an older HTTP cache entry when needed. The singleton shares the
 * zone, callback, deviceInfo and the working flag across these calls.
 */
package com.dordeno.mobile.platform.device;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.api.DeviceApiProxy;
import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;
import com.dordeno.mobile.platform.device.model2.DeviceStore;
import com.dordeno.mobile.platform.httpcore.HttpCore;

import java.util.UUID;

class DeviceUserManager {

    private DeviceLoginCallback callback;
    private String zone = null;
    private DeviceUserInfo deviceInfo;
    /**
     * Guards deviceLogin against overlapping runs; it is set before the register call and cleared
     * in onNext or onError.
     */
    private boolean working = false;
    /**
     * Becomes true after the first init result, so code 1 is delivered at most once per process.
     */
    private volatile boolean initialized = false;
    DeviceStore cache = new DeviceStore();
    private static volatile DeviceUserManager instance = null;

    private DeviceUserManager() {

    }

    /**
     * Double-checked locking; the volatile instance field makes the second null check see a fully
     * built object.
     */
    static DeviceUserManager getInstance() {
        if (instance == null) {
            synchronized (DeviceUserManager.class) {
                if (instance == null) {
                    instance = new DeviceUserManager();
                }
            }
        }
        return instance;
    }

    void init(final String zone, final String uuid, DeviceLoginCallback callback) {
        this.zone = zone;
        this.callback = callback;
        // The single value only carries the work onto an io thread; the mapped result is true when
        // a server login was started.
        Single.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean data) throws Exception {
                        DeviceRequest devReq = new DeviceRequest();
                        // An empty or null uuid falls back to the persisted or newly generated
                        // one.
                        if (!TextUtils.isEmpty(uuid)) {
                            devReq.setUuid(uuid);
                        } else {
                            devReq.setUuid(getFingerPrint());
                        }
                        devReq.setDeviceId(DeviceInfoCollector.getAndroidId());
                        devReq.setIdfaId(DeviceInfoCollector.getAdvertiseId());
                        devReq.setDeviceInfo(new Gson().toJson(DeviceInfoCollector.getDeviceParams()));

                        final boolean needServer = needRequestServer(devReq, DeviceUserManager.this.zone);
                        if (needServer) {
                            //注册埋点
                            DeviceUserBehaviour.reportRegister(devReq.getUuid(), devReq.getDeviceId(), devReq.getIdfaId());
                            deviceLogin(devReq);
                        } else {
                            // Loads the in-memory identity from the store before the unique-device
                            // report reads the cache.
                            getDeviceInfo();
                            try {
                                DeviceUserBehaviour.reportDeviceUnique(cache);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        return needServer;
                    }
                })
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        // Example: on first launch with matching stored data, result is false, so
                        // the callback gets code 1. When a login was started, result is true and
                        // only the login's own onNext reports, with code 2.
                        if (!initialized && !result) {
                            initialized = true;
                            if (DeviceUserManager.this.callback != null) {
                                DeviceUserManager.this.callback.onError(1);
                            }
                        } else {
                            initialized = true;
                        }

                    }

                    // Failures thrown inside the map step end here without further handling, and
                    // initialized stays false.
                    @Override
                    public void onError(Throwable e) {
                    }
                })
        ;

    }

    private String getFingerPrint() {
        DeviceRequest deviceRequest = cache.getDeviceRequest();
        String uuid;
        // Reusing the stored uuid keeps the new request equal to the saved one across launches. A
        // fresh random uuid would make needRequestServer see a mismatch every time.
        if (deviceRequest == null || TextUtils.isEmpty(deviceRequest.getUuid())) {

            uuid = "[A2]" + UUID.randomUUID().toString();
        } else {
            //保存之前uuid
            uuid = deviceRequest.getUuid();
        }


        return uuid;
    }

    void deviceLogin(final DeviceRequest request) {
        // A second call while a login is in flight is dropped, not queued.
        if (working) {
            Log.d("DordeNoHttpCore", "DeviceLogin: isWorking");
            return;
        }
        working = true;
        // retry(2) resubscribes up to two more times on register errors, for at most three
        // attempts. An exception thrown in the map below happens after the retry and is not
        // retried.
        DeviceApiProxy.register(request)
                .retry(2L)
                .observeOn(Schedulers.io())
                .map(new Function<DeviceResponse, DeviceUserInfo>() {
                    @Override
                    public DeviceUserInfo apply(DeviceResponse deviceResponse) throws Exception {//登录转换
                        if (deviceResponse.success) {
                            DeviceUserInfo userInfo = new DeviceUserInfo();
                            userInfo.deviceId = deviceResponse.data.duidDigest;
                            userInfo.duid = deviceResponse.data.duid;
                            userInfo.zoneCode = zone;
                            userInfo.lastRequestTime = System.currentTimeMillis();

                            // The in-memory copy is updated before persisting, so getDeviceInfo
                            // returns the new identity right away.
                            deviceInfo = userInfo;
                            String result = new Gson().toJson(userInfo);
                            String requestResult = new Gson().toJson(request);
                            // The saved request becomes the baseline that needRequestServer
                            // compares against on the next init.
                            cache.saveDeviceRequest(request);
                            cache.saveDeviceUser(userInfo);
                            Log.d("DeviceLogin:", "deviceLogin Success = " + result);
                            Log.d("DeviceLogin:", "deviceLogin Success = " + requestResult);
                            return userInfo;
                        } else {
                            throw new Exception("Device Login Failed errorCode=" + deviceResponse.code + ",msg=" + deviceResponse.message);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceUserInfo deviceUserInfo) {
                        // Clearing working here allows a later deviceLogin call; code 2 signals
                        // that a server login finished.
                        working = false;
                        if (callback != null) {
                            callback.onError(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("DeviceLogin:", "deviceLogin onError = ", e);
                        // Resetting working lets a later init attempt the login again.
                        working = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;


    }

    /**
     * Lookup order is memory, then DeviceStore, then the legacy HTTP cache string; a legacy hit is
     * copied into the store so the migration runs only once.
     */
    DeviceUserInfo getDeviceInfo() {
        if (deviceInfo != null) {
            return deviceInfo;
        } else {
            deviceInfo = cache.getDeviceUser();
            if (deviceInfo == null) {
                //旧数据迁移补充
                String oldDeviceInfo = HttpCore.getDordeNoHttpCache().getString("api/rest/dc/deviceRegister");
                // If the legacy entry holds no data, deviceInfo stays null and needRequestServer
                // forces a login.
                DeviceUserInfo oldDeviceUserInfo = new Gson().fromJson(oldDeviceInfo, DeviceUserInfo.class);
                deviceInfo = oldDeviceUserInfo;
                if (oldDeviceUserInfo != null) {
                    cache.saveDeviceUser(oldDeviceUserInfo);
                }
            }
            return deviceInfo;
        }


    }

    /**
     * Returns false only when a stored identity with a deviceId exists, the saved request equals
     * the new one, and the stored zone matches; every other case returns true.
     */
    boolean needRequestServer(DeviceRequest request, String zone) {
        DeviceUserInfo device = getDeviceInfo();

        if (device != null && !TextUtils.isEmpty(device.deviceId)) {
            DeviceRequest oldReq = cache.getDeviceRequest();
            if (oldReq != null && oldReq.equals(request)) {
                boolean needSwitchZone = false;

                // Example: stored zoneCode "A" with current zone "B", or an empty stored zone,
                // gives true and triggers a re-login for the new zone.
                if (TextUtils.isEmpty(device.zoneCode) ||
                        !device.zoneCode.equals(zone)) {
                    needSwitchZone = true;
                }
                Log.d("DordeNoHttpCore", "DeviceLogin: device.zone = " + device.zoneCode +
                        ",currentZone = " + zone + ",needSwitchZone = " + needSwitchZone);
                return needSwitchZone;
            } else {
                Log.d("DordeNoHttpCore", "DeviceLogin: deviceRequest not equal");
                // Reports the old and new requests before forcing a login; oldReq may be null
                // here.
                DeviceUserBehaviour.reportDeviceChange(oldReq, request);
                return true;
            }

        } else {
            Log.d("DordeNoHttpCore", "DeviceLogin:DeviceUserInfo is null,Need Login");
        }

        return true;
    }

    DeviceLoginCallback getDeviceLoginCallback() {
        return callback;
    }
}
