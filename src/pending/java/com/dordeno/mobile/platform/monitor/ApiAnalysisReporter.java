/*
 * Turns one captured HTTP exchange, held in QVHttpData, into a flat map of string attributes and
 * hands it to an EventListener as an analytics event. Optional fields are added only when they are
 * non-empty or positive, while method, URL, status, method name, monitor type and header values
 * are always set. Request parameters are dropped for service paths that UrlBlackList lists. Calls
 * taking a minute or more are sent under a separate event name.
 */
package com.dordeno.mobile.platform.monitor;

import android.text.TextUtils;

import com.dordeno.mobile.platform.monitor.model.QVHttpData;
import com.velnonex.trace.Tracer;

import java.util.HashMap;

public class ApiAnalysisReporter {
    public ApiAnalysisReporter() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(ApiAnalysisReporter.class, "<init>", "()V", currentTimeMillis);
    }

    static void reportApiEvent(EventListener eventListener, QVHttpData qvHttpData) {
        long currentTimeMillis = System.currentTimeMillis();
        // Without a listener nothing is built or sent. Once a listener is given, qvHttpData must
        // be non-null.
        if (eventListener == null) {
            Tracer.record(ApiAnalysisReporter.class, "DEV_Event_API_Analysis", "(LQuKVEventListener;LQVHttpData;)V",
                    currentTimeMillis);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(qvHttpData.protocol)) {
            map.put("protocol", qvHttpData.protocol);
        }

        if (!TextUtils.isEmpty(qvHttpData.domain)) {
            map.put("domain", qvHttpData.domain);
        }

        if (!TextUtils.isEmpty(qvHttpData.inetSocketAddress)) {
            map.put("inetSocketAddress", qvHttpData.inetSocketAddress);
        }

        if (!TextUtils.isEmpty(qvHttpData.proxy)) {
            map.put("proxy", qvHttpData.proxy);
        }

        // These values are copied without a check, so the map may hold null for Method, URL or the
        // header fields.
        map.put("Method", qvHttpData.method);
        map.put("URL", qvHttpData.url);
        // The check uses methodName, not the full URL. Only an exact match such as
        // "/api/rest/log/upload" suppresses Param.
        if (!UrlBlackList.isInNoParamsBlackList(qvHttpData.methodName)) {
            map.put("Param", qvHttpData.requestParams);
        }

        if (qvHttpData.requestByteCount > 0) {
            map.put("requestByte", String.valueOf(qvHttpData.requestByteCount));
        }

        if (qvHttpData.responseByteCount > 0) {
            map.put("responseByte", String.valueOf(qvHttpData.responseByteCount));
        }

        map.put("isFirst", String.valueOf(qvHttpData.isFirst()));
        map.put("StatusCode", qvHttpData.getStatusCode());

        if (qvHttpData.totalCost > 0) {
            map.put("CostMills", String.valueOf(qvHttpData.totalCost));
        }

        // The other cost fields need a value above zero, but the DNS and connect costs are gated
        // by dns() and connect() instead.
        if (qvHttpData.dns()) {
            map.put("dnsCostMills", String.valueOf(qvHttpData.dnsCost));
        }

        if (qvHttpData.connect()) {
            map.put("connectCostMills", String.valueOf(qvHttpData.connectCost));
        }

        if (qvHttpData.responseCost > 0) {
            map.put("responseCostMills", String.valueOf(qvHttpData.responseCost));
        }

        map.put("MethodName", qvHttpData.methodName);
        // Zero means no error code. Otherwise the name and code are joined: methodName "/api/x"
        // with errorCode 500 gives "/api/x_500".
        if (qvHttpData.errorCode != 0) {
            map.put("MethodName_ErrorCode", qvHttpData.methodName + "_" + qvHttpData.errorCode);
        }

        if (!TextUtils.isEmpty(qvHttpData.traceId)) {
            map.put("X-Jallarix-Security-traceid", qvHttpData.traceId);
        }

        if (!TextUtils.isEmpty(qvHttpData.errorMsg)) {
            map.put("ErrorMessage", qvHttpData.errorMsg);
        }

        map.put("monitor", qvHttpData.mMonitorType.getValue());
        map.put("contentType", qvHttpData.headerContentType);
        map.put("contentEncoding", qvHttpData.headerContentEncoding);

        //耗时超过60秒的接口单独上报
        if (qvHttpData.totalCost >= 60 * 1000) {
            eventListener.onEvent("DEV_Event_API_Analysis_Over_60", map);
        } else {
            eventListener.onEvent("DEV_Event_API_Analysis", map);
        }
        Tracer.record(ApiAnalysisReporter.class, "DEV_Event_API_Analysis", "(LQuKVEventListener;LQVHttpData;)V",
                currentTimeMillis);
    }
}
