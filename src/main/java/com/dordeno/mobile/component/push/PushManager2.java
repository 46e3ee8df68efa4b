/*
 * Keeps one shared registry of push channels keyed by an integer channel code, and routes push
 * work to those channels and to listeners the app supplies. Channels are added with addPushClient.
 * getPushRegisterIds then polls each of them for its registration id, and setSilenceTime and
 * setPushTags pass settings on to each one. Incoming messages go through dispatchPushMessage,
 * which spots repeats using a message-id cache kept in shared preferences. A one-way reject flag
 * makes dispatch return true and hides the client listener, the interceptor and token-refresh
 * callbacks; the record and report helpers build small string maps for the event listener.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dordeno.mobile.component.push.base.PushChannel;
import com.dordeno.mobile.component.push.base.PushPrefs;
import com.dordeno.mobile.component.push.log.PushLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PushManager2 {
    private static volatile PushManager2 instance;
    /**
     * Channels keyed by their integer code; getPushClient and addPushClient access it under the
     * instance lock.
     */
    SparseArray<PushChannel> pushClients;
    private PushClientListener listener;
    private PushMsgInterceptor msgInterceptor;
    private PushTokenRefreshListener tokenRefreshListener;
    private ReReportTokenListener reReportTokenListener;
    private PushEventListener pushEventListener;
    /**
     * Once true it never goes back to false, because setRejectPush only writes while it is still
     * false.
     */
    private boolean rejectPush;

    public static volatile boolean enabled;

    private PushManager2() {
        pushClients = new SparseArray<>();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the class lock stops two threads from each creating
     * one.
     */
    public static PushManager2 getInstance() {
        if (null == instance) {
            synchronized (PushManager2.class) {
                if (null == instance) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;
    }

    public synchronized PushChannel getPushClient(int codeInt) {
        return pushClients.get(codeInt);
    }

    public synchronized void addPushClient(int codeInt, PushChannel client) {
        this.pushClients.put(codeInt, client);
    }

    /**
     * Takes a snapshot of the channel codes, then polls each code on its own new thread and
     * gathers one result per code into a single list, in whatever order the polls finish.
     */
    public Observable<List<PushRegisterInfo>> getPushRegisterIds(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final List<Integer> keyList = new ArrayList<>();
        for (int i = 0; i < pushClients.size(); i++) {
            keyList.add(pushClients.keyAt(i));
        }
        return Observable.fromIterable(keyList)
                .flatMap(new Function<Integer, Observable<PushRegisterInfo>>() {
                    @Override
                    public Observable<PushRegisterInfo> apply(Integer integer) {
                        return Observable.just(integer)
                                .subscribeOn(Schedulers.newThread())
                                .map(new Function<Integer, PushRegisterInfo>() {
                                    // A new map function is created per channel code, so each code
                                    // gets its own count of five "not ready" failures.
                                    private final int maxRetry = 5;
                                    private int retryCount = 0;

                                    @Override
                                    public PushRegisterInfo apply(Integer integer) throws Exception {

                                        PushChannel client = pushClients.get(integer);
                                        if (client != null && client.initialized) {
                                            return new PushRegisterInfo(integer, client.getRegistrationId(applicationContext));
                                        }
                                        // Throwing here triggers retryWhen below: with five
                                        // retries one second apart, a channel still uninitialized
                                        // on the sixth try gives up after about five seconds.
                                        if (++retryCount <= maxRetry) {
                                            throw new Exception("token no ready");
                                        }
                                        // Code 0 with a null id marks a channel that never became
                                        // ready within the retries.
                                        return new PushRegisterInfo(0, null);
                                    }
                                })
                                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                                    // Every error, not only "token no ready", is answered with
                                    // this one-second timer, after which the map step runs again.
                                    private final int delayMillis = 1000;

                                    @Override
                                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                            @Override
                                            public ObservableSource<?> apply(Throwable throwable) {
                                                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                                            }
                                        });
                                    }
                                });
                    }
                })
                .toList()
                .toObservable();
    }

    /**
     * Returns true when the message is a repeat, or for every message while push is rejected;
     * returns false for new messages, messages without an id, and on any parse or storage error.
     */
    public boolean dispatchPushMessage(String msg) {
        if (rejectPush) {
            return true;
        }
        String uniqueMessageId = "";
        if (!TextUtils.isEmpty(msg) && msg.contains("unique_messageid")) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                uniqueMessageId = jsonObject.optString("unique_messageid");
            } catch (Exception ignored) {
            }
        }
        // Messages without a readable unique_messageid are never checked for repeats.
        if (TextUtils.isEmpty(uniqueMessageId)) {
            return false;
        }
        // The cache is a JSON object mapping message id to the time in milliseconds it was first
        // seen.
        String cacheMsgListStr = PushPrefs.getSharedPref().getString("key_push_message_list", "");
        try {
            boolean isInvalid = false;
            JSONObject jsonObject = TextUtils.isEmpty(cacheMsgListStr) ? new JSONObject() : new JSONObject(cacheMsgListStr);
            // A new id is recorded with the current time; old entries are only pruned when a
            // repeat arrives.
            if (TextUtils.isEmpty(jsonObject.optString(uniqueMessageId))) {
                jsonObject.put(uniqueMessageId, System.currentTimeMillis());
            } else {
                isInvalid = true;
                ArrayList<String> removeList = new ArrayList<>();
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    long pastTime = System.currentTimeMillis() - (Long.parseLong(jsonObject.optString(key)));
                    // Three days in seconds, 259200; the elapsed milliseconds are divided by 1000
                    // before comparing. An entry seen four days ago gives 345600 seconds and is
                    // removed.
                    long removeTime = 3 * 24 * 60 * 60;
                    // abs also prunes entries stamped in the future, for example after the device
                    // clock moved back more than three days.
                    if ((Math.abs(pastTime)) / 1000 > removeTime) {
                        removeList.add(key);
                    }
                }
                for (String key : removeList) {
                    jsonObject.remove(key);
                }
            }
            // Saved in both branches so new ids and pruning both persist; the repeated id keeps
            // its first-seen time.
            PushPrefs.getSharedPref().setString("key_push_message_list", jsonObject.toString());
            return isInvalid;
        } catch (Exception e) {
        }
        return false;
    }

    public void setListener(PushClientListener listener) {
        this.listener = listener;
    }

    /**
     * Hidden while rejecting so callers get null instead of a listener.
     */
    public PushClientListener getPushClientListener() {
        if (rejectPush) {
            return null;
        }
        return listener;
    }

    public PushMsgInterceptor getPushMsgInterceptor() {
        if (rejectPush) {
            return null;
        }
        return msgInterceptor;
    }

    public void setPushMsgInterceptor(PushMsgInterceptor msgInterceptor) {
        this.msgInterceptor = msgInterceptor;
    }

    public void setTokenRefreshedListener(PushTokenRefreshListener tokenRefreshListener) {
        this.tokenRefreshListener = tokenRefreshListener;
    }

    public void setReReportTokenListener(ReReportTokenListener reReportTokenListener) {
        this.reReportTokenListener = reReportTokenListener;
    }

    public ReReportTokenListener getReReportTokenListener() {
        return reReportTokenListener;
    }

    public void setPushEventListener(PushEventListener pushEventListener) {
        this.pushEventListener = pushEventListener;
    }

    public void onEventReport(String eventId, HashMap<String, String> pushDataMap) {
        if (pushEventListener != null) {
            pushEventListener.onEventReport(eventId, pushDataMap);
        }
    }

    /**
     * The re-report listener is notified before the token-refresh listener; neither is called
     * while rejecting.
     */
    public final void onPushTokenRefreshed(int client) {
        if (rejectPush) {
            return;
        }
        if (reReportTokenListener != null) {
            reReportTokenListener.onReReport(client);
        }
        if (tokenRefreshListener != null) {
            tokenRefreshListener.onTokenRefreshed(client);
        }
    }

    void setRejectPush(boolean reject) {
        if (!rejectPush) {
            rejectPush = reject;
        }
    }

    public boolean isRejectPush() {
        return rejectPush;
    }

    /**
     * Passes the same silence window to each registered channel in key order.
     */
    void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        for (int i = 0; i < pushClients.size(); i++) {
            int codeInt = pushClients.keyAt(i);
            PushChannel client = pushClients.get(codeInt);
            client.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
        }
    }

    /**
     * Removes any null tag from the caller's set, which changes that set itself, then binds the
     * alias and tags on each channel.
     */
    void setPushTags(Context context, String alias, LinkedHashSet<String> tags) {
        StringBuilder stringBuffer = new StringBuilder();
        try {
            // 去除 null 标签
            if (tags != null && tags.contains(null)) {
                tags.remove(null);
            }
        } catch (Throwable throwable) {
            // ignore
        }
        if (tags != null) {
            for (String name : tags) {
                stringBuffer.append(name).append(",");
            }
        }
        // The joined string, with a trailing comma, is used only for this log line.
        PushLog.verbose("applyTags:strAlias=" + alias + ", tags=" + stringBuffer.toString());
        for (int i = 0; i < pushClients.size(); i++) {
            int codeInt = pushClients.keyAt(i);
            PushChannel client = pushClients.get(codeInt);
            client.bindAccount(context, alias, tags);
        }
    }

    public void recordPushArrive(String prjEnv, String pushMsgType) {
        HashMap<String, String> pushDataMap = new HashMap<>();
        pushDataMap.put("type", prjEnv);
        pushDataMap.put("carrier", pushMsgType);
        onEventReport("Remote_Push_Arrive", pushDataMap);
    }


    /**
     * Event 0 is a receive, 1 a receive that was shown, 2 a click; any other value reports
     * nothing.
     */
    public void reportPushEvent(int event, String prjEnv, int pushMsgType) {
        HashMap<String, String> pushDataMap = new HashMap<>();
        pushDataMap.put("type", prjEnv);
        String pushTypeName = PushTypeNames.getPushNameByType(pushMsgType);
        String userBehave;
        // For receive events the type name goes under "show_result", for clicks under "carrier".
        switch (event) {
            case 2:
                pushDataMap.put("carrier", pushTypeName);
                userBehave = "Remote_Push_Click";
                break;
            case 1:
                pushDataMap.put("show_result", pushTypeName);
                userBehave = "Remote_Push_Receive_Show";
                break;
            case 0:
                pushDataMap.put("show_result", pushTypeName);
                userBehave = "Remote_Push_Receive";
                break;
            default:
                return;
        }
        onEventReport(userBehave, pushDataMap);
    }

    /**
     * The extra value is sent under the "token" key, as in recordPushClick.
     */
    public void recordPushReceive(String prjEnv, String pushMsgType, String extra) {
        HashMap<String, String> pushDataMap = new HashMap<>();
        pushDataMap.put("type", prjEnv);
        pushDataMap.put("carrier", pushMsgType);
        pushDataMap.put("token", extra);

        onEventReport("Dev_Event_Push_Receive", pushDataMap);
    }


    public void recordPushClick(String prjEnv, String pushMsgType, String extra) {
        HashMap<String, String> pushDataMap = new HashMap<>();
        pushDataMap.put("type", prjEnv);
        pushDataMap.put("carrier", pushMsgType);
        pushDataMap.put("token", extra);

        onEventReport("Dev_Event_Push_Click", pushDataMap);
    }
}
