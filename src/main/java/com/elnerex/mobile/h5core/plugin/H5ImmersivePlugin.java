/*
 * Answers the page's getTopBarHeight request with the pixel heights of the status bar and the
 * title bar. The action is declared through @H5ActionFilterAnnotation, while getFilter adds
 * nothing to the filter. handleEvent passes matching events to sendBarHeight. sendBarHeight builds
 * {"statusBar": n, "navBar": m} from StatusBarUtil and a dimension resource, then sends it back on
 * the same event. Every method times itself with Tracer.logTiming.
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Context;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.R;
import com.elnerex.mobile.h5core.util.StatusBarUtil;
import com.velnonex.trace.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(actions = {
  "getTopBarHeight"
})
public class H5ImmersivePlugin implements H5Plugin {
  public H5ImmersivePlugin() {
    long startTime = System.currentTimeMillis();
    Tracer.logTiming(H5ImmersivePlugin.class, "<init>", "()V", startTime);
  }

  @Override
  public void getFilter(H5ActionFilter filter) {
    long startTime = System.currentTimeMillis();
    Tracer.logTiming(H5ImmersivePlugin.class, "getFilter", "(LH5ActionFilter;)V", startTime);
  }

  @Override
  public void onRelease() {
    long startTime = System.currentTimeMillis();
    Tracer.logTiming(H5ImmersivePlugin.class, "onRelease", "()V", startTime);
  }

  @Override
  public boolean interceptEvent(H5Event event) throws JSONException {
    long startTime = System.currentTimeMillis();
    Tracer.logTiming(H5ImmersivePlugin.class, "interceptEvent", "(LH5Event;)Z", startTime);
    return false;
  }

  @Override
  public boolean handleEvent(H5Event event) throws JSONException {
    long startTime = System.currentTimeMillis();
    // Other actions get no reply but still return true.
    if ("getTopBarHeight".equals(event.getAction()))
      sendBarHeight(event);
    Tracer.logTiming(H5ImmersivePlugin.class, "handleEvent", "(LH5Event;)Z", startTime);
    return true;
  }

  private void sendBarHeight(H5Event event) {
    int statusBarHeight;
    long startTime = System.currentTimeMillis();
    JSONObject object = new JSONObject();
    try {
      // The event's activity serves as the Context both for measuring the status bar and for
      // reading resources.
      Context context = event.getActivity();
      // Without immersive support the status bar height is reported as 0 instead of being
      // measured.
      if (StatusBarUtil.isSupportImmersive()) {
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
      } else {
        statusBarHeight = 0;
      }
      object.put("statusBar", statusBarHeight);
      // getDimensionPixelOffset truncates the converted size, so 45dp at density 2.75 (123.75)
      // becomes 123.
      int navBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.h5_title_height);
      object.put("navBar", navBarHeight);
    } catch (JSONException e) {
      H5Log.e("H5ImmersivePlugin", "exception", e);
    }
    event.sendBack(object);
    Tracer.logTiming(H5ImmersivePlugin.class, "sendBarHeight", "(LH5Event;)V", startTime);
  }
}
