/*
 * Builds JSON POST bodies for OkHttp. The inherited buildRequestJson supplies the base object for
 * the URL, a "content" key is added when the caller's JSON is non-null, and the result is
 * serialized with the application/json media type. The two-argument and boolean overloads both end
 * in the CommonParam overload with a null CommonParam. buildRequestBodyWithoutUser follows the
 * same steps but first strips any "user" key.
 */
package com.dordeno.mobile.platform.httpcore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.velnonex.trace.Tracer;

public class RequestBodyFactory extends BaseRequestBuilder {

    public RequestBodyFactory() {
        long startTime = System.currentTimeMillis();
        Tracer.record(RequestBodyFactory.class, "<init>", "()V", startTime);
    }

    public static RequestBody buildRequestBody(String url, JSONObject content) throws IllegalArgumentException, JSONException {
        long startTime = System.currentTimeMillis();
        RequestBody body = buildRequestBody(url, content, true);
        Tracer.record(RequestBodyFactory.class, "buildRequestBody", "(LString;LJSONObject;)LRequestBody;", startTime);
        return body;
    }

    @Deprecated
    public static RequestBody buildRequestBody(String url, JSONObject content, boolean ignored) throws IllegalArgumentException, JSONException {
        long startTime = System.currentTimeMillis();
        // The boolean parameter is never read, so this overload behaves exactly like the
        // two-argument one.
        RequestBody body = buildRequestBody(url, content, (CommonParam)null);
        Tracer.record(RequestBodyFactory.class, "buildRequestBody", "(LString;LJSONObject;Z)LRequestBody;", startTime);
        return body;
    }

    public static RequestBody buildRequestBodyWithoutUser(String url, JSONObject content) throws IllegalArgumentException, JSONException {
        long startTime = System.currentTimeMillis();
        JSONObject json = buildRequestJson(url, "POST", (CommonParam)null);
        // Removes the user entry that buildRequestJson may add, so this body carries no user
        // field.
        if (json.has("user")) {
            json.remove("user");
        }

        if (content != null) {
            json.put("content", content);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Tracer.record(RequestBodyFactory.class, "buildRequestBodyWithoutUser", "(LString;LJSONObject;)LRequestBody;",
                startTime);
        return body;
    }

    public static RequestBody buildRequestBody(String url, JSONObject content, CommonParam commonParam) throws IllegalArgumentException, JSONException {
        long startTime = System.currentTimeMillis();
        JSONObject json = buildRequestJson(url, "POST", commonParam);
        // A null content leaves the key out entirely rather than writing a JSON null.
        if (content != null) {
            json.put("content", content);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Tracer.record(RequestBodyFactory.class, "buildRequestBody", "(LString;LJSONObject;LCommonParam;)LRequestBody;",
                startTime);
        return body;
    }
}
