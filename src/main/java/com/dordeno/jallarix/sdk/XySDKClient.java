/*
 * Sets up the SDK through one shared client whose init call stores the application context and the
 * caller's VeSdkInitData, then initialises the project manager, app context, shared preferences,
 * global density and locale constants, the upgrade and library loaders, and finally the native
 * asset stream. The asset stream is initialised at most once per process, guarded by a static
 * flag. The getters for string IDs and the template listener read from the stored init data, so
 * they depend on init having run first. VeSdkInitData is built with its nested Builder and passed
 * to init.
 */
package com.dordeno.jallarix.sdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.dordeno.mobile.component.utils.AppVersionUtils;
import com.dordeno.jallarix.sdk.constant.SDKConstant;
import com.dordeno.jallarix.sdk.sp.VeSharePerf;
import com.dordeno.jallarix.sdk.utils.LoadLibraryMgr;
import com.dordeno.jallarix.sdk.utils.UpgradeManager;
import com.dordeno.jallarix.sdk.utils.editor.AppContext;
import com.dordeno.jallarix.sdk.utils.editor.ProjectMgr;

import jallarix.utils.QStreamAssets;

public class XySDKClient {

    private boolean isCommunitySupport;

    public boolean isCommunitySupport() {
        return isCommunitySupport;
    }

    /**
     * Returns this so setting calls can be chained with other setters or with init.
     */
    public XySDKClient setCommunitySupport(boolean communitySupport) {
        isCommunitySupport = communitySupport;
        return this;
    }

    private boolean isTransStatic = false;

    public XySDKClient setTransStatic(boolean transStatic) {
        isTransStatic = transStatic;
        return this;
    }


    public boolean isTransStatic() {
        return isTransStatic;
    }

    private Context mContext;
    private VeSdkInitData mVeSdkInitData;


    public Context getContext() {
        return mContext;
    }


    /**
     * Shared by all instances and set only after native_Init returns, so a thrown failure leaves
     * it false and a later init call tries again.
     */
    private static boolean s_QStreamAssetsInited = false;

    /**
     * Synchronized on the class so two concurrent calls cannot both pass the flag check and
     * initialise the asset stream twice.
     */
    private synchronized static void initQStreamAssets(AssetManager assetManager) {
        if (s_QStreamAssetsInited) {
            return;
        }
        // Stored on QStreamAssets before the native call, which is then handed that same static
        // field.
        QStreamAssets.mAssetManager = assetManager;
        try {
            QStreamAssets.native_Init("assets_android://", QStreamAssets.mAssetManager);
            s_QStreamAssetsInited = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private XySDKClient() {

    }

    private volatile static XySDKClient INSTANCE;

    public static XySDKClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new XySDKClient();
        }
        return INSTANCE;
    }

    /**
     * Keeps the application context rather than the given one, so the singleton does not hold on
     * to an Activity; returns this for chaining.
     */
    public XySDKClient init(Context context, VeSdkInitData veSdkInitData) {


        mContext = context.getApplicationContext();
        mVeSdkInitData = veSdkInitData;
        String versionName = AppVersionUtils.getAppVersionName();
        ProjectMgr.getInstance().init(mContext.getApplicationContext());

        AppContext.getInstance().init(versionName);
        AppContext.getInstance().setIsUseStuffClip(true);

        VeSharePerf.getInstance().init(mContext);

        SDKConstant.mDeviceDensity = mContext.getResources().getDisplayMetrics().density;
        // Unlike the density, the locale is read from the passed context, not the application
        // context.
        SDKConstant.mLocale = context.getResources().getConfiguration().locale;
        UpgradeManager.setContext(mContext);

        LoadLibraryMgr.setContext(mContext);
        LoadLibraryMgr.loadLibrary(65535);
        initQStreamAssets(context.getApplicationContext().getAssets());
        return this;
    }


    /**
     * Reads from the stored init data, so this needs init to have run; it gives 0 when the builder
     * never set the ID.
     */
    public int getStrIDSdcardFull() {
        return mVeSdkInitData.strIDSdcardFull;
    }


    public int getStrIDPrjSaveFail() {
        return mVeSdkInitData.strIDPrjSaveFail;
    }

    /**
     * Static and independent of init: points the loader at the application context and returns
     * whatever loadLibrary reports.
     */
    public static boolean syncLoadAppLibraries(Context context) {
        LoadLibraryMgr.setContext(context.getApplicationContext());
        return LoadLibraryMgr
                .loadLibrary(55);
    }


    public IEditTemplateListener getiEditTemplateListener() {
        return mVeSdkInitData.iEditTemplateListener;
    }

    /**
     * Carries the template listener and two string resource IDs into init; its fields stay public
     * and can still be changed after building.
     */
    public static class VeSdkInitData {

        public IEditTemplateListener iEditTemplateListener;
        public int strIDSdcardFull = 0;
        public int strIDPrjSaveFail = 0;

        private VeSdkInitData(Builder builder) {
            iEditTemplateListener = builder.iEditTemplateListener;
            strIDSdcardFull = builder.strIDSdcardFull;
            strIDPrjSaveFail = builder.strIDPrjSaveFail;
        }

        /**
         * Defaults are a null listener and IDs of 0, which are what build passes on for any setter
         * left uncalled.
         */
        public static final class Builder {
            private IEditTemplateListener iEditTemplateListener;
            private int strIDSdcardFull = 0;
            private int strIDPrjSaveFail = 0;

            public Builder() {
            }

            public Builder iEditTemplateListener(IEditTemplateListener val) {
                iEditTemplateListener = val;
                return this;
            }

            public Builder strIDSdcardFull(int val) {
                strIDSdcardFull = val;
                return this;
            }

            public Builder strIDPrjSaveFail(int val) {
                strIDPrjSaveFail = val;
                return this;
            }

            public VeSdkInitData build() {
                return new VeSdkInitData(this);
            }
        }
    }

}
