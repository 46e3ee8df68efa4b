/*
 * Runs on a background thread to copy bundled template files from the app's assets into inner
 * storage and register them with the template installer. The work is skipped when the secure pref
 * already holds the current app key. Entries come from AssetConstants.mHardCopyTemplateList, and
 * AssetPathResolver maps each target path. The static finished flag is shared state that other
 * code can poll; it is set once run ends, whether the work copied, skipped or threw.
 */
package com.braletor.vakie.export.asset;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.vakie.router.device.DeviceService;
import com.dordeno.mobile.component.template.TemplateCallback;
import com.dordeno.mobile.component.template.XytApi;
import com.dordeno.mobile.component.utils.AppHolder;
import com.dordeno.mobile.component.utils.MiscUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.sdk.constant.AssetConstants;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AssetInstaller extends Thread {
    public static final String TAG = AssetInstaller.class.getSimpleName();
    private Context appContext;
    /**
     * Only ever set to true, at the end of run, including when an error was swallowed.
     */
    public static AtomicBoolean finished = new AtomicBoolean(false);

    public AssetInstaller() {
        appContext = AppHolder.getApplication().getApplicationContext();
    }

    @Override
    public void run() {
        try {
            IVivaSharedPref pref = VivaSharedPref.newInstance(appContext, "ass_tem_info");
            String prefVersion = pref.getSecureString("key_assets_version", "");
            String assetkey = DeviceService.getAppkeyStr();
            // copy and install the bundled templates only when the stored key differs
            if (TextUtils.isEmpty(prefVersion) || TextUtils.isEmpty(assetkey) || !prefVersion.equals(assetkey)) {
                // An empty stored value or an empty app key also counts as a mismatch, so with no
                // app key the copy runs on every run.
                Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
                LogUtils.i(TAG, "执行copy咯");
                copyAssets(AppHolder.getApplication().getAssets());
                // The key is stored only after copyAssets returns, so a throw during copying
                // leaves the old value and the copy is tried again next time.
                pref.setSecureString("key_assets_version", assetkey);
                // Appends two bundled effect templates to the shared scan list so installAsset
                // registers them together with the listed templates.
                AssetConstants.mScanTemplateLists.add("assets_android://jallarix/imageeffect/0x4B00000000000008.xyt");
                AssetConstants.mScanTemplateLists.add("assets_android://jallarix/imageeffect/0x4B00000000000009.xyt");
                // Install results are only logged, and a failed install does not undo the stored
                // key.
                XytApi.installAsset(AssetConstants.mScanTemplateLists,
                        new TemplateCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess: installAsset");
                    }

                    @Override
                    public void onFail(int i) {
                        Log.e(TAG, "onSuccess: onFailed" + i);
                    }
                });
            }
        } catch (Throwable tr) {
        }
        finished.set(true);
    }

    private void copyAssets(AssetManager am) {
        ContentValues hardCopies = AssetConstants.mHardCopyTemplateList;
        Set<String> keys = hardCopies.keySet();
        Iterator<String> iter = keys.iterator();

        // Each key is passed as the asset name to copyFileFromAssets, and its value is a relative
        // destination that resolvePath turns into an inner-storage path.
        while (iter.hasNext()) {
            String key = iter.next();
            String path = hardCopies.getAsString(key);
            path = AssetPathResolver.getInstance().resolvePath(path);
            LogUtils.i(TAG, "had copy " + key + " to " + path);
            MiscUtils.copyFileFromAssets(key, path, am);
        }
    }
}
