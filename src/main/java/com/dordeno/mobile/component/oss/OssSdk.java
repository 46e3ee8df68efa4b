/*
 * Static uploader. init must run first, because it sets the application context, the callback and
 * the OkHttp client that every upload shares. upload checks the token's expiry and the local file
 * before sending. It then PUTs the file asynchronously and reports exactly once to the upload's
 * EventCallback, from OkHttp's callback thread.
 */
package com.dordeno.mobile.component.oss;

import android.content.Context;

import com.dordeno.mobile.component.oss.callback.MapCallback;
import com.dordeno.mobile.platform.httpcore.BackendOverride;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files with the credentials the server hands out: the file is PUT to
 * uploadHost + filePath + key, and on success its address accessUrl + filePath + key goes to the
 * upload's EventCallback (onMessage); an expired token, a missing file or a failed request go to
 * onError.
 */
public class OssSdk {
    private static Context context;
    private static MapCallback mapCallback;
    private static OkHttpClient client;

    /**
     * Synchronized so two init calls do not interleave; a later call replaces the callback and the
     * client.
     */
    public static synchronized void init(Context ctx, MapCallback callback) {
        context = ctx.getApplicationContext();
        mapCallback = callback;
        // The interceptor is applied to every request this shared client sends.
        client = new OkHttpClient.Builder().addInterceptor(new BackendOverride()).build();
    }

    public static void upload(final String key, final OssUpload upload) {
        final OssUpload.Credentials c = upload.credentials;
        File file = new File(upload.filePath);
        // Compared with System.currentTimeMillis, so expireAt is epoch milliseconds; a token that
        // expires exactly now is still used.
        if (c.expireAt < System.currentTimeMillis()) {
            upload.eventCallback.onError(key, 2013, "upload token expired");
            return;
        }
        // isFile is false both for a missing path and for a directory, and both cases end here
        // before any request.
        if (!file.isFile()) {
            upload.eventCallback.onError(key, 2007, "no such file: " + upload.filePath);
            return;
        }
        Request request = new Request.Builder()
                .url(c.uploadHost + c.filePath + key)
                .header("x-security-token", c.securityToken == null ? "" : c.securityToken)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                upload.eventCallback.onError(key, 2012, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed first, since only the status line is read and the body is never consumed.
                response.close();
                if (response.isSuccessful()) {
                    // Any 2xx status counts as success.
                    upload.eventCallback.onMessage(key, c.accessUrl + c.filePath + key);
                } else {
                    // Any other status passes the HTTP code and reason phrase to onError.
                    upload.eventCallback.onError(key, response.code(), response.message());
                }
            }
        });
    }
}
