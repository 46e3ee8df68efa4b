// Stand-in for the analytics SDK's app status callback interface of the same name (not served): the members AppStatusMonitor calls.
package com.ut.appstatus;

import android.app.Activity;
import android.os.Bundle;

public interface AppStatusCallbacks {
    void onSwitchForeground();

    void onSwitchBackground();

    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);
}
