/*
 * Each instance adds one global layout listener to the activity's decor view, in the constructor.
 * setListener may be called later, because the layout callback checks for a null listener.
 */
package com.elnerex.mobile.h5api.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches the activity's window and reports when the soft keyboard shows or hides (it is taken as
 * shown while it covers more than a quarter of the window).
 */
public class KeyboardUtil {
    public interface KeyboardListener {
        void onKeyboardVisible(boolean visible);
    }

    private KeyboardListener listener;
    /**
     * Starts false, so a first layout without the keyboard reports nothing, and one with the
     * keyboard up reports true.
     */
    private boolean visible;

    public KeyboardUtil(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            // The height minus the visible frame's bottom is the covered strip. On a 2000 px root,
            // a frame bottom of 1400 leaves 600, which is more than 500, so the keyboard counts as
            // shown.
            boolean shown = root.getHeight() - frame.bottom > root.getHeight() / 4;
            // Reports only changes, not every layout pass.
            if (shown != visible) {
                visible = shown;
                if (listener != null) {
                    listener.onKeyboardVisible(shown);
                }
            }
        });
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
