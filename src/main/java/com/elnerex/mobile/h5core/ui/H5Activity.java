/*
 * Hosts one H5 page in a fragment activity. onCreate inflates the layout, then posts the page
 * setup to the root container: the factory builds a view holder, the page applies its own params,
 * and the activity turns the start params into page intents. Because that setup runs later, every
 * lifecycle and WebView callback checks for a missing page or holder before forwarding resume,
 * pause, close or back to it. As the WebView callback, the activity keeps the file-chooser
 * callbacks and camera path for onActivityResult, and flips orientation around custom views.
 */
package com.elnerex.mobile.h5core.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import com.elnerex.mobile.h5api.callback.H5WebViewCallback;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5api.webview.WebChromeClient;
import com.elnerex.mobile.h5core.R;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.util.H5Utils;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Activity
		extends FragmentActivity
		implements H5WebViewCallback {
	public static final String TAG = "H5Activity";

	/**
	 * onActivityResult treats this request code as a file-chooser result and hands the chosen Uri
	 * to whichever upload callback is pending.
	 */
	public static final int FILECHOOSER_RESULTCODE = 0x01;

	/**
	 * One-shot hook: onActivityResult calls it once and then clears it, so each registration
	 * receives at most one result.
	 */
	public interface PageListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Stays null until the runnable posted in onCreate has run; callbacks check it before touching
	 * the page views.
	 */
	private H5ViewHolder viewHolder;

	private H5PageImpl h5Page;

	private Bundle startParams;

	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Pending file-chooser callbacks, one taking a single Uri and one taking an array;
	 * onActivityResult answers one of them and then clears both.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessage21;
	private String cameraFilePath;

	private PageListener pageListener;

	/**
	 * Filled by applyParams from the "transaction_id" start param; onDestroy only checks whether
	 * it is non-empty.
	 */
	private String transactionId;

	private H5PageViewFactory pageViewFactory;

	/**
	 * Becomes true on the first onResume, so that first resume forwards nothing; onDestroy cleans
	 * up only when it is set and resets it.
	 */
	private boolean isRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be in place before setContentView inflates the layout, or the views would
		// not pick up its attributes.
		setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
		setContentView(R.layout.h5_activity);

		long start = System.currentTimeMillis();
		H5Log.d("H5Activity", "set activity to that.");
		H5Environment.setContext(this);
		ViewGroup layout = (ViewGroup) findViewById(R.id.h5_container_root);

		pageViewFactory = new H5PageViewFactory(this);
		// Page construction is deferred through the root view's message queue, so h5Page,
		// viewHolder and startParams are null until this runnable runs.
		layout.post(()
						->
				{
					H5Log.d("H5Activity", "new H5PageViewFactory timestamp:" + (System.currentTimeMillis() - start));
					viewHolder = pageViewFactory.createPageView();
					H5Log.d("H5Activity",
							"pageViewFactory.createPageView:" + (System.currentTimeMillis() - start));

					viewHolder.setActivity(this);
					viewHolder.refreshView();
					H5Log.d("H5Activity", "refreshView:" + (System.currentTimeMillis() - start));
					h5Page = viewHolder.getH5page();

					H5Log.d("H5Activity", " viewHolder.getH5page:" + (System.currentTimeMillis() - start));

					// The page applies its params before getParams is read, so startParams holds
					// the page's processed values; applyParams below needs both startParams and
					// h5Page set.
					h5Page.applyParams();

					H5Log.d("H5Activity", " h5Page.applyParams:" + (System.currentTimeMillis() - start));

					startParams = h5Page.getParams();
					H5Log.d("H5Activity", " h5Page.getParams:" + (System.currentTimeMillis() - start));

					applyParams();
					H5Log.d("H5Activity", "onCreate timestamp:" + (System.currentTimeMillis() - start));
				}
		);
	}

	/**
	 * Flips the requested orientation rather than setting a fixed one: portrait becomes landscape
	 * and anything else becomes portrait. Show and hide of a custom view each call it, so the two
	 * calls undo each other. It does nothing when "isSupportLandscape" is false; the default is
	 * true.
	 */
	private void fullScreen() {
		boolean isSupportLandscape = H5Utils.getBoolean(startParams, "isSupportLandscape", true);
		if (!isSupportLandscape) {
			return;
		}
		int o = getResources().getConfiguration().orientation;// 获取屏幕的朝向

		if (o == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强制变为横屏
			H5Log.d(TAG, "横屏");
		} else {//当前为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制变为竖屏
			H5Log.d(TAG, "竖屏");
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Goes with fullScreen: landscape adds the fullscreen flag and portrait forces it off.
		// Other orientation values leave the window flags unchanged.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE: //横屏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			case Configuration.ORIENTATION_PORTRAIT: //竖屏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				break;
		}
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
		// The callback is kept even when the holder is missing, so onHideCustomView can still
		// notify the WebView later.
		this.customViewCallback = customViewCallback;
		if (viewHolder != null) {
			fullScreen();
			H5Log.d("H5Activity", "vvvv:" + view.getWidth() + " sdfsdf:" + view.getHeight());
			viewHolder.setFullSceenView(view);
		}
	}

	@Override
	public void onHideCustomView() {
		if (viewHolder != null) {
			fullScreen();
			// The WebView is told the custom view is gone before the holder leaves fullscreen
			// mode.
			if (null != customViewCallback) {
				customViewCallback.onCustomViewHidden();
			}
			viewHolder.setFullScreen(false);
		}
	}

	@Override
	public void setUploadMessage21(ValueCallback<Uri[]> uploadMessage) {
		this.uploadMessage21 = uploadMessage;
	}

	@Override
	public void setUploadMsg(ValueCallback<Uri> uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	/**
	 * This path is only read when a chooser result comes back OK with no intent, the usual shape
	 * of a camera capture.
	 */
	@Override
	public void setCameraFilePath(String cameraPath) {
		this.cameraFilePath = cameraPath;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a non-repeated back key is consumed; other keys go to the superclass handler.
		boolean onKeyDown = (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0;
		H5Log.d(TAG, "onkeydown:" + onKeyDown);
		if (!onKeyDown) {
			return super.onKeyDown(keyCode, event);
		}

		if (h5Page != null) {
			// The page decides what back means via this intent; returning true even without a page
			// keeps the default back handling from finishing the activity.
			h5Page.sendIntent("h5PagePhysicalBack", null);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: create then resume forwards nothing; a later pause then resume sends
		// "h5PageResume" and resumes the WebView.
		if (!isRunning) {
			isRunning = true;
		} else {
			if (h5Page == null) {
				H5Log.d(TAG, "h5page == null");
				return;
			}
			h5Page.sendIntent("h5PageResume", null);

			if (h5Page.getWebView_2() != null) {
				h5Page.getWebView_2().onResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (h5Page != null && h5Page.getWebView_2() != null) {
			h5Page.getWebView_2().onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleanup runs only if the activity reached onResume at least once, and only once, since
		// isRunning is reset below.
		if (!isRunning) {
			return;
		}

		H5Log.d(TAG, "onDestroy H5Activity");
		isRunning = false;

		if (h5Page != null) {
			// The page exits before the closed intent is sent; the factory release then detaches
			// the keyboard listener.
			h5Page.exitPage();
			h5Page.sendIntent("h5PageClosed", null);
		}

		if (pageViewFactory != null) {
			pageViewFactory.release();
		}
		if (!TextUtils.isEmpty(transactionId)) {
			H5Log.d("remove transaction");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (pageListener != null) {
			pageListener.onActivityResult(requestCode, resultCode, intent);
			// Cleared after delivery, so a listener never sees a second result.
			pageListener = null;
		}
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (uploadMessage == null && uploadMessage21 == null) {
				H5Log.d(TAG, "error, selection for file uploading done, but upload msg gone!");
				return;
			}
			// Null when the chooser was cancelled or returned no intent.
			Uri result = intent == null || resultCode != Activity.RESULT_OK
					? null : intent.getData();
			// Camera case: RESULT_OK with no intent means the picture was written to
			// cameraFilePath. Example: OK, null intent, file exists, so the result becomes the
			// file's Uri; if the file is missing the result stays null.
			if (result == null && intent == null && resultCode == Activity.RESULT_OK && cameraFilePath != null) {
				File cameraFile = new File(cameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					// Broadcast to the media scanner that we have a new photo
					// so it will be added into the gallery for the user.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
			}
			// The single-Uri callback takes priority; the array callback gets null instead of an
			// empty array when nothing was chosen.
			if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
			} else if (uploadMessage21 != null) {
				uploadMessage21.onReceiveValue(result == null
						? null : new Uri[] {result});
			}
			// Both are cleared so a later result cannot answer a request that is already done.
			uploadMessage = null;
			uploadMessage21 = null;
		}
	}

	/**
	 * Maps each start param key to a page intent with a JSON argument; keys that match no branch
	 * send nothing. It must run after h5Page and startParams are set.
	 */
	private void applyParams() {
		// A shown toolbar forces "showTitleBar" to false. The key set is a live view of the
		// bundle, so the key added here is also visited in the loop below and sends
		// "hideTitlebar".
		if (H5Utils.getBoolean(startParams, "showToolBar", false)) {
			H5Log.d(TAG, "force to hide titlebar!");
			startParams.putBoolean("showTitleBar", false);
		}

		// print params
		StringBuilder sb = new StringBuilder();
		sb.append("H5 start params:");
		Set<String> keys = startParams.keySet();
		for (String key : keys) {
			sb.append(String.format("\n[%s ==> %s]", key, startParams.get(key)));
		}
		H5Log.d(TAG, sb.toString());

		JSONObject param;
		String action;
		for (String key : keys) {
			param = new JSONObject();
			action = null;
			if ("showTitleBar".equals(key)) {
				boolean showTitlebar = H5Utils.getBoolean(startParams, key, true);
				action = showTitlebar ? "showTitlebar" : "hideTitlebar";
			} else if ("showToolBar".equals(key)) {
				boolean showToolBar = H5Utils.getBoolean(startParams, key, false);
				action = showToolBar ? "showToolbar" : "hideToolbar";
			} else if ("defaultTitle".equals(key)) {
				String title = H5Utils.getString(startParams, key);
				// An empty title sends no intent at all instead of setting a blank one.
				if (TextUtils.isEmpty(title))
					continue;
				action = "setTitle";
				try {
					param.put("title", title);
					param.put("fromJS", false);
				} catch (JSONException e) {
					H5Log.e(TAG, "exception", e);
				}
			} else if ("readTitle".equals(key)) {
				action = "readTitle";
				boolean readTitle = H5Utils.getBoolean(startParams, key, true);
				try {
					param.put(key, readTitle);
				} catch (JSONException e) {
					H5Log.e(TAG, "exception", e);
				}
			} else if ("toolbarMenu".equals(key)) {
				action = "setToolbarMenu";
				String toolbarMenu = H5Utils.getString(startParams, key);
				// The menu param replaces the empty JSON object with the parsed menu string.
				param = H5Utils.parseObject(toolbarMenu);
			} else if ("pullRefresh".equals(key)) {
				action = "pullRefresh";
				boolean pullRefresh = H5Utils.getBoolean(startParams, key, false);
				try {
					param.put(key, pullRefresh);
				} catch (JSONException e) {
					H5Log.e(TAG, "exception", e);
				}
			} else if ("canPullDown".equals(key)) {
				action = "canPullDown";
				boolean canPullDown = H5Utils.getBoolean(startParams, key, true);
				try {
					param.put(key, canPullDown);
				} catch (JSONException e) {
					H5Log.e(TAG, "exception", e);
				}
			} else if ("showProgress".equals(key)) {
				action = "showProgressBar";
				boolean showProgress = H5Utils.getBoolean(startParams, key, false);
				try {
					param.put(key, showProgress);
				} catch (JSONException e) {
					H5Log.e(TAG, "exception", e);
				}
			} else if ("showOptionMenu".equals(key)) {
				// The default visibility depends on whether "appId" equals this literal; an
				// explicit "showOptionMenu" value always wins.
				boolean defaultShow = TextUtils.equals("20000067", H5Utils.getString(startParams, "appId"));
				boolean showOptionMenu = H5Utils.getBoolean(startParams, key, defaultShow);
				action = showOptionMenu ? "showOptionMenu" : "hideOptionMenu";
			} else if ("transaction_id".equals(key)) {
				// Only stored; action stays null, so no intent is sent for this key.
				transactionId = H5Utils.getString(startParams, key);
			}

			// A null or empty action means the key needed no page intent.
			if (!TextUtils.isEmpty(action)) {
				h5Page.sendIntent(action, param);
			}
		}
	}

}
