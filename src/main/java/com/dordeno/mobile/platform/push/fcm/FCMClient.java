/*
 * Connects the app to Firebase Cloud Messaging as one PushChannel: it gets a registration token
 * and maps tags onto FCM topics. initPushInApplication must run first. It fills the inherited
 * registrationId and initialized fields, either at once or later from an asynchronous Instance ID
 * callback, and getRegistrationId just returns that field. updatePushTags builds the wanted tag
 * set and compares it with the set stored in PushPrefs by the previous call. A background thread
 * then unsubscribes the dropped topics and subscribes the wanted ones.
 */
package com.dordeno.mobile.platform.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dordeno.mobile.component.push.PushManager2;
import com.dordeno.mobile.component.push.PushTypeNames;
import com.dordeno.mobile.component.push.base.PushChannel;
import com.dordeno.mobile.component.push.base.PushPrefs;
import com.dordeno.mobile.component.push.log.PushLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FCMClient extends PushChannel {

    /**
     * Allowed topic names are 1 to 900 characters of letters, digits, '-', '_', '.', '~' or '%';
     * tags that fail this are skipped without error, so 'news' becomes /topics/news but 'my news'
     * is never sent.
     */
    private static final Pattern topicPattern = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    @Override
    public boolean initPushInApplication(Context context) {
        try {
            // Throws if Firebase is missing from the classpath
            FirebaseInstanceId.class.getSimpleName();
            // Returns true as soon as Play services are available, even while the token is still
            // being fetched; returns false when they are unavailable or when any Throwable, such
            // as a missing Firebase class, is thrown.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                registrationId = FirebaseInstanceId.getInstance().getToken();
                if (TextUtils.isEmpty(registrationId)) {
                    // With no cached token, the instance ID is requested asynchronously;
                    // initialized stays false until this callback succeeds, and a failed task
                    // leaves both fields unchanged.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<com.google.firebase.iid.InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            // Get new Instance ID token
                            if (TextUtils.isEmpty(registrationId)) {
                                // PushManager2 is told, by push type, that a token arrived only
                                // when no token was held before.
                                PushManager2.getInstance().onPushTokenRefreshed(getPushType());
                            }
                            registrationId = task.getResult().getToken();
                            initialized = true;
                        }
                    });
                } else {
                    initialized = true;
                }
                return true;
            }
        } catch (Throwable er) {
            return false;
        }
        return false;
    }

    @Override
    public String getRegistrationId(Context context) {
        return registrationId;
    }

    @Override
    public int getPushType() {
        // Fixed type code for this channel, used to look up its tag name and to identify it to
        // PushManager2.
        return 6;
    }

    @Override
    public void updatePushTags(Context context, String account, LinkedHashSet<String> tags) {
        LinkedHashSet<String> tagList = new LinkedHashSet<>();

        //默认加上自己，和命名
        tagList.add(PushTypeNames.getPushNameByType(getPushType()));

        // A tag equal to the channel's own name collapses into the entry already added, and the
        // set keeps first-insertion order.
        if (tags != null && !tags.isEmpty()) {
            tagList.addAll(tags);
        }
        // The diff runs on the calling thread and overwrites the stored list before the background
        // thread starts; every wanted tag is subscribed again on each call, not only new ones.
        changePushTagInThread(tagList, getUnUsedTags(tagList));
    }


    private void changePushTagInThread(final LinkedHashSet<String> tags, final LinkedHashSet<String> unUsedTags) {
        // A new plain thread per call; dropped topics are unsubscribed first, then every wanted
        // topic is subscribed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String remove = "";
                for (String tag : unUsedTags) {
                    // Each tag has its own try, so one failing call does not stop the remaining
                    // tags.
                    try {
                        if (tag != null && topicPattern.matcher(tag).matches()) {
                            remove += (tag + ",");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + tag);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Tags are logged comma-joined with a trailing comma, e.g. 'a,b,'.
                PushLog.verbose("FCM: remove push tag : " + remove);

                String add = "";
                for (String tag : tags) {
                    try {
                        if (tag != null && topicPattern.matcher(tag).matches()) {
                            add += tag + ",";
                            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + tag);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                PushLog.verbose("FCM: set push tag : " + add);
            }
        }).start();
    }

    /**
     * Returns previously stored tags that are not in the new set, and stores the new set as a JSON
     * object keyed by tag; e.g. stored {"a":"","b":""} with tags {a,c} stores {"a":"","c":""},
     * removing a leaves {b}, so b is returned.
     */
    private LinkedHashSet<String> getUnUsedTags(LinkedHashSet<String> tags) {
        LinkedHashSet<String> unUsedTags = new LinkedHashSet<>();
        HashMap<String, String> localMap = new HashMap<>();
        HashMap<String, String> tagMap = new HashMap<>();
        String lastTagList = PushPrefs.getSharedPref().getString("pushclient_key_last_tag_list", "");
        PushLog.verbose("FCM: lastTagList === " + lastTagList);
        try {
            JSONObject jsonObject = new JSONObject();
            for (String tag : tags) {
                tagMap.put(tag, "");
                jsonObject.put(tag, "");
            }
            // Saved before the old list is parsed, so an unparseable old list is still replaced by
            // the new one.
            PushPrefs.getSharedPref().setString("pushclient_key_last_tag_list", jsonObject.toString());

            JSONObject lastJSONObject;
            if (!TextUtils.isEmpty(lastTagList)) {
                lastJSONObject = new JSONObject(lastTagList);
            } else {
                lastJSONObject = new JSONObject();
            }
            for (Iterator iterator = lastJSONObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                localMap.put(key, "");
            }
            Set<String> localTagSet = localMap.keySet();
            // removeAll edits localMap through its key view; the remaining keys are collected only
            // when at least one stored tag was also wanted.
            boolean isRemove = localTagSet.removeAll(tagMap.keySet());

            if (isRemove) {
                for (String tag : localTagSet) {
                    unUsedTags.add(tag);
                }
            }
        } catch (Exception ex) {
            // Unreadable stored list: return the tags collected so far
        }
        return unUsedTags;
    }
}
