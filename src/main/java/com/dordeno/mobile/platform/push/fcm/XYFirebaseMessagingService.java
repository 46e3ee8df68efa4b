/*
 * Receives Firebase Cloud Messaging callbacks and passes them into PushManager2 as push channel 6.
 * onNewToken stores a changed token on the channel-6 client and announces a refresh.
 * onMessageReceived logs each message and hands a non-empty data map to handleRemoteMessageData.
 * That method lets an interceptor claim the data first, then parses the "extras" JSON, records
 * GROUP pushes and adds the FCM message id. It then tries dispatchPushMessage and falls back to
 * the PushClientListener. Each method stamps its start time and reports it to Tracer on every
 * return path.
 */
package com.dordeno.mobile.platform.push.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dordeno.mobile.component.push.PushManager2;
import com.dordeno.mobile.component.push.PushMessageInfo;
import com.dordeno.mobile.component.push.PushMsgInterceptor;
import com.dordeno.mobile.component.push.PushClientListener;
import com.dordeno.mobile.component.push.PushTypeNames;
import com.dordeno.mobile.component.push.base.PushChannel;
import com.dordeno.mobile.component.push.log.PushLog;
import com.velnonex.trace.Tracer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XYFirebaseMessagingService extends FirebaseMessagingService {

    public XYFirebaseMessagingService() {
        super();
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodExit(XYFirebaseMessagingService.class, "<init>", "()V", currentTimeMillis);
    }

    @Override
    public void onDeletedMessages() {
        long currentTimeMillis = System.currentTimeMillis();
        super.onDeletedMessages();
        Tracer.onMethodExit(XYFirebaseMessagingService.class, "onDeletedMessages", "()V", currentTimeMillis);
    }

    @Override
    public void onNewToken(String token) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onNewToken(token);
        // If no client is registered under 6, the token is dropped and nothing else is touched.
        PushChannel client = PushManager2.getInstance().getPushClient(6);
        if (client == null) {
            Tracer.onMethodExit(XYFirebaseMessagingService.class, "onNewToken", "(LString;)V", currentTimeMillis);
            return;
        }
        // This runs before the token check, so even an empty token marks the client initialized.
        client.initialized = true;

        if (!TextUtils.isEmpty(token)) {
            // The client registered under 6 must be an FCMClient, or this cast throws. An
            // empty token, or one equal to registrationId, changes nothing and sends no refresh.
            if (!token.equals(((FCMClient) client).registrationId)) {
                client.registrationId = token;
                PushManager2.getInstance().onPushTokenRefreshed(client.getPushType());
            }
        }
        Tracer.onMethodExit(XYFirebaseMessagingService.class, "onNewToken", "(LString;)V", currentTimeMillis);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onMessageReceived(remoteMessage);

        PushLog.verbose("FCM: From=" + remoteMessage.getFrom() + ", msgId=" + remoteMessage.getMessageId());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            PushLog.verbose("FCM: MsgNotifyBody=" + remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            PushLog.verbose("FCM: payload=" + remoteMessage.getData());
            handleRemoteMessageData(remoteMessage.getMessageId(), remoteMessage.getData());
        }
        Tracer.onMethodExit(XYFirebaseMessagingService.class, "onMessageReceived", "(LRemoteMessage;)V",
                currentTimeMillis);
    }

    private void handleRemoteMessageData(String messageId, Map<String, String> data) {
        long currentTimeMillis = System.currentTimeMillis();
        PushMsgInterceptor interceptor = PushManager2.getInstance().getPushMsgInterceptor();
        if (interceptor != null) {
            // A true result means the interceptor consumed the data, so parsing, recording and
            // dispatch are all skipped.
            if (interceptor.intercept(6, data)) {
                Tracer.onMethodExit(XYFirebaseMessagingService.class, "handleRemoteMessageData", "(LString;LMap;)V",
                        currentTimeMillis);
                return;
            }
        }

        String extras = data.get("extras");
        // A missing or empty "extras" entry ends handling silently; the callback listener is not
        // told.
        if (TextUtils.isEmpty(extras)) {
            Tracer.onMethodExit(XYFirebaseMessagingService.class, "handleRemoteMessageData", "(LString;LMap;)V",
                    currentTimeMillis);
            return;
        }

        String title = "";
        String content = "";

        try {
            JSONObject root = new JSONObject(extras);
            title = root.optString("title", "");
            content = root.optString("content", "");
            String uniqueId = root.optString("unique_messageid", "");
            if (TextUtils.isEmpty(uniqueId)) {
                // The id falls back in order: "unique_messageid", then "messageId", then "unknow_"
                // plus content. For example, extras {"content":"hi"} gives "unknow_hi".
                uniqueId = root.optString("messageId", "unknow_" + content);
            }
            String pushType = root.optString("PUSH_TYPE", "");
            // Only the exact value "GROUP" records arrival; arrival is recorded even when no
            // channel-6 client exists.
            if (pushType.equals("GROUP")) {
                PushManager2.getInstance().recordPushArrive(uniqueId, PushTypeNames.getPushNameByType(6));
                PushChannel client = PushManager2.getInstance().getPushClient(6);
                if (client != null) {
                    // Receipt also carries the client's current token, so it is recorded only when
                    // the client is present.
                    PushManager2.getInstance().recordPushReceive(uniqueId, PushTypeNames.getPushNameByType(6),
                            client.registrationId);
                }
            }
            // With messageId "0:1", the re-serialized extras gains "pushMsgID":"0:1". With an
            // empty id, the original string is kept as it was.
            if (!TextUtils.isEmpty(messageId)) {
                root.putOpt("pushMsgID", messageId);
                extras = root.toString();
            }
        } catch (JSONException e) {
            // If the JSON fails to parse, title and content stay empty and the unchanged extras
            // string still goes on to dispatch below.
            e.printStackTrace();
        }

        // A true result means PushManager2 handled the message itself, so the listener is not
        // called.
        if(PushManager2.getInstance().dispatchPushMessage(extras)){
            // SDK接管并成功处理了消息
            Tracer.onMethodExit(XYFirebaseMessagingService.class, "handleRemoteMessageData", "(LString;LMap;)V",
                    currentTimeMillis);
            return;
        }
        // SDK未能处理消息，通过接口回调，由业务方自行处理
        PushClientListener callback = PushManager2.getInstance().getPushClientListener();
        if(callback != null) {
            // The listener gets the title, content and final extras with channel 6; if no listener
            // is set, the message goes no further.
            callback.onPushToken(getApplicationContext(), new PushMessageInfo(0,
                    6, title, content, extras));
        }
        Tracer.onMethodExit(XYFirebaseMessagingService.class, "handleRemoteMessageData", "(LString;LMap;)V",
                currentTimeMillis);
    }


}
