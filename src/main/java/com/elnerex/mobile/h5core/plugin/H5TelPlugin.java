/*
 * Gives H5 pages two telephony actions: phoneCall opens the dialer with a number, and isPhone
 * reports whether the device has a phone type. handleEvent routes by action name to the matching
 * private method. isPhoneAvailable builds its reply through genResponse, while phoneCall sends no
 * reply. Every method passes its entry time to Tracer.record before each return.
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.velnonex.trace.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * telephone API
 *
 */
public class H5TelPlugin implements H5Plugin {
    public static final String TAG = "H5TelPlugin";
    /**
     * Is phone
     */
    private static final String IS_PHONE = "isPhone";
    /**
     * Phone call
     */
    private static final String PHONE_CALL = "phoneCall";

    public H5TelPlugin() {
        long startTime = System.currentTimeMillis();
        Tracer.record(H5TelPlugin.class, "<init>", "()V", startTime);
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        long startTime = System.currentTimeMillis();
        filter.addAction(PHONE_CALL);
        filter.addAction(IS_PHONE);
        Tracer.record(H5TelPlugin.class, "getFilter", "(LH5ActionFilter;)V", startTime);
    }

    @Override
    public void onRelease() {
        Tracer.record(H5TelPlugin.class, "onRelease", "()V", System.currentTimeMillis());
    }

    /**
     * Always returns false, so events reach this plugin only through handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        Tracer.record(H5TelPlugin.class, "interceptEvent", "(LH5Event;)Z", System.currentTimeMillis());
        return false;
    }

    /**
     * Returns true for every action, including one matching neither constant, in which case
     * nothing is done or sent back.
     */
    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        long startTime = System.currentTimeMillis();
        String action = event.getAction();
        if (PHONE_CALL.equals(action)) {
            phoneCall(event);
        } else if (IS_PHONE.equals(action)) {
            isPhoneAvailable(event);
        }
        Tracer.record(H5TelPlugin.class, "handleEvent", "(LH5Event;)Z", startTime);
        return true;
    }

    /**
     * Check phone available
     *
     * @param event event
     * @throws JSONException   the json exception
     */
    private void isPhoneAvailable(H5Event event) throws JSONException {
        // Replies {"status":true} unless a TelephonyManager is found and reports PHONE_TYPE_NONE.
        // A null manager also yields true.
        long startTime = System.currentTimeMillis();
        TelephonyManager telMgr = (TelephonyManager) event.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        boolean isPhone = false;
        if (telMgr == null || telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            isPhone = true;
        }

        JSONObject params = genResponse(isPhone);
        event.sendBack(params);
        Tracer.record(H5TelPlugin.class, "isPhoneAvailable", "(LH5Event;)V", startTime);
    }

    /**
     * generate response
     *
     * @throws JSONException   the json exception
     */
    private JSONObject genResponse(boolean status) throws JSONException {
        // Wraps one boolean under "status"; for example, false gives {"status":false}.
        long startTime = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        params.put("status", status);
        Tracer.record(H5TelPlugin.class, "genResponse", "(Z)LJSONObject;", startTime);
        return params;
    }

    /**
     * dial out
     *
     * @param event event
     * @throws JSONException   the json exception
     */
    private void phoneCall(H5Event event) throws JSONException {
        // Returns without a reply when the event, its param or the number is null or empty.
        // getString throws JSONException if the "number" key is absent.
        long startTime = System.currentTimeMillis();
        if (event == null) {
            Tracer.record(H5TelPlugin.class, "phoneCall", "(LH5Event;)V", startTime);
            return;
        }
        JSONObject params = event.getParam();
        if (params == null) {
            Tracer.record(H5TelPlugin.class, "phoneCall", "(LH5Event;)V", startTime);
            return;
        }

        String number = params.getString("number");
        if (TextUtils.isEmpty(number)) {
            Tracer.record(H5TelPlugin.class, "phoneCall", "(LH5Event;)V", startTime);
            return;
        }

        // Examples: "5550100" is digits only and becomes tel:5550100. "tel:5550100" keeps its own
        // scheme. "555-0100" is not digits only, and parses with no scheme, so it becomes
        // tel:555-0100.
        Uri uri = null;
        if (TextUtils.isDigitsOnly(number)) {
            uri = Uri.parse("tel:" + number);
        } else {
            uri = Uri.parse(number);
            if (uri.getScheme() == null) {
                uri = Uri.parse("tel:" + number);
            }
        }

        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        // NEW_TASK lets the start work whether or not H5Environment.getContext() is an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        H5Environment.getContext().startActivity(intent);
        Tracer.record(H5TelPlugin.class, "phoneCall", "(LH5Event;)V", startTime);
    }

}
