package com.braletor.vakie.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.reflect.TypeToken;
import com.braletor.vakie.app.R;
import com.braletor.vakie.bean.TodoEnvelope;
import com.braletor.vakie.utils.UniqueIdUtils;
import com.dordeno.mobile.component.utils.AppHolder;
import com.dordeno.mobile.platform.machook.AdInfoProvider;

import org.json.JSONObject;

import java.util.HashMap;

public class PushNotifier {

    /**
     * The channel name and description are the app_name string with "Notification" appended, read
     * through the application held by AppHolder.
     */
    private static String getChannelName() {
        final String appName = AppHolder.getApplication().getString(R.string.app_name);
        return appName + "Notification";
    }

    public static void showNotification(Context context, final String title, String content, JSONObject jsonObject, int pushType) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID = "com.dordeno.vivamini.notification.default";
            // Channels exist only from Android O; creating one again with an existing id only
            // updates its name and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getChannelName(), NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(getChannelName());
                channel.setLightColor(Color.RED);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setBypassDnd(true);
                channel.enableLights(true);
                channel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setContentTitle((CharSequence) title);
            builder.setContentText((CharSequence) content);
            builder.setTicker((CharSequence) content);
            // 2 is the maximum priority, which applies below O, where there is no channel
            // importance.
            builder.setPriority(2);
            // From M the small icon is an alpha drawable tinted with a fixed color; earlier
            // versions use the launcher mipmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setSmallIcon(R.drawable.ic_launcher_alpha).setColor(Color.parseColor("#5E1327"));
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setWhen(System.currentTimeMillis());
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(content);
            bigTextStyle.setBigContentTitle(title);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);

            // A missing PUSH_TYPE becomes an empty string, so the equals check below never sees
            // null.
            final String messageType = jsonObject.optString("PUSH_TYPE", "");
            //set pending intent
            Intent intent = new Intent(context, RouterHandleActivity.class)
                    .putExtra("todoCode", jsonObject.optString("event"))
                    .putExtra("pushType", pushType)
                    .putExtra("messageType", messageType)
                    .putExtra("messageId", jsonObject.optString("unique_messageid"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The request code comes from UniqueIdUtils; while it differs per notification,
            // FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier notification's intent.
            PendingIntent pIntent = AdInfoProvider.getActivity(context, UniqueIdUtils.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
            builder.setDefaults(Notification.DEFAULT_ALL);

            Notification notif = builder.build();
            // Notifications are keyed by tag and id together, so with id fixed at 1 the tag alone
            // decides whether an earlier one is replaced.
            mNotificationManager.notify(UniqueIdUtils.nextTag(), 1, notif);
            if(messageType.equals("GROUP")) {
                com.dordeno.mobile.component.push.PushManager2.getInstance().reportPushEvent(0, jsonObject.optString("unique_messageid"), pushType);
                com.dordeno.mobile.component.push.PushManager2.getInstance().reportPushEvent(1, jsonObject.optString("unique_messageid"), pushType);
            } else {
                // A parse failure here lands in the catch after the notification is already shown,
                // so no events are reported.
                TodoEnvelope<HashMap<String, String>> todoEnvelope = TodoEnvelope.fromString(jsonObject.optString("event"), new TypeToken<TodoEnvelope<HashMap<String, String>>>() {
                }.getType());
                com.dordeno.mobile.component.push.PushManager2.getInstance().reportPushEvent(0, todoEnvelope.getTodocode() + "", pushType);
                com.dordeno.mobile.component.push.PushManager2.getInstance().reportPushEvent(1, todoEnvelope.getTodocode() + "", pushType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
