/*
 * Shows or hides the soft keyboard through the system InputMethodManager.
 */
package com.braletor.vakie.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

object KeyboardUtils {
    fun showKeyboard(activity: FragmentActivity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The view is focused before showSoftInput, since the input method acts on the focused
        // view.
        view.requestFocus()
        imm?.showSoftInput(view, 0)
    }

    fun hideKeyboard(context: Activity) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the currently focused view; with no focused view, a null token
        // is passed.
        imm.hideSoftInputFromWindow(context.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
