/*
 * Connects the page's clipboard actions to Android's plain-text clipboard. getFilter registers
 * setClipboard and getClipboard, and handleEvent sends each event to the method with the same
 * name. Writing reads the "text" param and puts it on the system clipboard without replying.
 * Reading replies with a JSON object of the form {"text": ...}. Each method records its duration
 * with Tracer.logTiming, and no state is kept between calls.
 */
package com.elnerex.mobile.h5core.plugin;

import android.text.ClipboardManager;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.velnonex.trace.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ClipboardPlugin implements H5Plugin {
  public H5ClipboardPlugin() {
    long startTime = System.currentTimeMillis();
    Tracer.logTiming(H5ClipboardPlugin.class, "<init>", "()V", startTime);
  }

  @Override
  public void getFilter(H5ActionFilter filter) {
    long startTime = System.currentTimeMillis();
    filter.addAction("setClipboard");
    filter.addAction("getClipboard");
    Tracer.logTiming(H5ClipboardPlugin.class, "getFilter", "(LH5ActionFilter;)V", startTime);
  }

  @Override
  public void onRelease() {
    long startTime = System.currentTimeMillis();
    Tracer.logTiming(H5ClipboardPlugin.class, "onRelease", "()V", startTime);
  }

  @Override
  public boolean interceptEvent(H5Event event) {
    long startTime = System.currentTimeMillis();
    Tracer.logTiming(H5ClipboardPlugin.class, "interceptEvent", "(LH5Event;)Z", startTime);
    return false;
  }

  @Override
  public boolean handleEvent(H5Event event) {
    long startTime = System.currentTimeMillis();
    String action = event.getAction();
    if ("setClipboard".equals(action)) {
      setClipboard(event);
    } else if ("getClipboard".equals(action)) {
      getClipboard(event);
    }
    Tracer.logTiming(H5ClipboardPlugin.class, "handleEvent", "(LH5Event;)Z", startTime);
    // True is returned for every action, including ones matching neither branch.
    return true ;
  }

  public void setClipboard(H5Event event) {
    long startTime = System.currentTimeMillis();
    JSONObject param = event.getParam();
    // With no param object the clipboard is left unchanged and nothing is sent back to the page.
    if (param == null) {
      Tracer.logTiming(H5ClipboardPlugin.class, "setClipboard", "(LH5Event;)V", startTime);
      return;
    }
    String string = H5Utils.getString(param, "text");
    // "clipboard" is the Context.CLIPBOARD_SERVICE name, and the cast is to the text-only
    // android.text.ClipboardManager.
    ClipboardManager clipboard = (ClipboardManager) H5Environment.getContext().getSystemService("clipboard");
    clipboard.setText(string);
    Tracer.logTiming(H5ClipboardPlugin.class, "setClipboard", "(LH5Event;)V", startTime);
  }

  public void getClipboard(H5Event event) {
    String str;
    long startTime = System.currentTimeMillis();
    ClipboardManager clipboard = (ClipboardManager) H5Environment.getContext().getSystemService("clipboard");
    CharSequence cs = clipboard.getText();
    // getText returns null when the clipboard holds no text, so the reply becomes {"text":""}
    // rather than carrying a null.
    if (cs != null) {
      str = cs.toString();
    } else {
      str = "";
    }
    JSONObject object = new JSONObject();
    try {
      object.put("text", str);
    } catch (JSONException e) {
      H5Log.e("H5ClipboardPlugin", "exception", e);
    }
    // This sendBack is the only reply path; setClipboard never calls it.
    event.sendBack(object);
    Tracer.logTiming(H5ClipboardPlugin.class, "getClipboard", "(LH5Event;)V", startTime);
  }
}
