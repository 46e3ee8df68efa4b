/*
 * Background thread that copies the built-in template files from assets into internal storage once
 * per app key, then installs two scan templates. The app key last copied for is kept in secure
 * shared preferences and compared with the current one. After a copy, the current key is stored so
 * later runs skip the work. copyDone is set when the run ends, whether the copy ran, was skipped
 * or threw.
 */
package com.braletor.vakie.export.assets;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.vakie.router.device.DeviceRouter;
import com.dordeno.mobile.component.template.TemplateCallback;
import com.dordeno.mobile.component.template.XytApi;
import com.dordeno.mobile.component.utils.AppHolder;
import com.dordeno.mobile.component.utils.MiscUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.sdk.constant.AssetConstants;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 从 assets 复制内置模板
 */
public class AssetsCopyThread extends Thread {
    public static final String TAG = AssetsCopyThread.class.getSimpleName();
    /**
     * Static flag that other code can poll to see that a run has ended; nothing in this class
     * resets it to false.
     */
    public static AtomicBoolean copyDone = new AtomicBoolean(false);
    /**
     * Resolved when the thread object is constructed, so AppHolder must already hold the
     * application at that point.
     */
    private Context context = AppHolder.getApplication().getApplicationContext();

    @Override
    public void run() {
        try {
            IVivaSharedPref sharedPref = VivaSharedPref.newInstance(context, "ass_tem_info");
            String oldAssetVersion = sharedPref.getSecureString("key_assets_version", "");

            String appKey = DeviceRouter.getAppkeyStr();

            // 执行数据copy
            if (TextUtils.isEmpty(oldAssetVersion) || TextUtils.isEmpty(appKey)
                    || !oldAssetVersion.equals(appKey)) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
                LogUtils.i(TAG, "执行copy咯");
                copyAssets(AppHolder.getApplication().getAssets());

                // 缓存起来
                sharedPref.setSecureString("key_assets_version", appKey);

                AssetConstants.mScanTemplateLists.add(
                        "assets_android://jallarix/imageeffect/0x4B00000000000008.xyt");
                AssetConstants.mScanTemplateLists.add(
                        "assets_android://jallarix/imageeffect/0x4B00000000000009.xyt");

                // Installs everything currently in the shared scan list, including the two paths
                // just added; the callback only logs the outcome.
                XytApi.installAsset(AssetConstants.mScanTemplateLists,
                        new TemplateCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess: installAsset");
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e(TAG, "onSuccess: onFailed" + code);
                    }
                });
            }
        } catch (Throwable e) {
        }

        // 标记复制流程已结束
        copyDone.set(true);
    }

    /**
     * Each key of the hard-copy table is an asset path, and its value is the file name that is
     * turned into an internal-storage destination.
     */
    private void copyAssets(AssetManager am) {
        ContentValues toBeCopiedValues = AssetConstants.mHardCopyTemplateList;
        Set<String> keys = toBeCopiedValues.keySet();
        for (String key : keys) {
            String mustDestPath = toBeCopiedValues.getAsString(key);
            // Resolving through IniPathResolver also makes sure the ini directory exists before
            // the file is written.
            String dest = IniPathResolver.getInstance().getInnerPath(mustDestPath);
            LogUtils.i(TAG, "had copy " + key + " to " + dest);
            MiscUtils.copyFileFromAssets(key, dest, am);
        }
    }
}
