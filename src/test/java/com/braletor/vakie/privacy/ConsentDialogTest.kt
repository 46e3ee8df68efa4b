/*
 * Shows the two consent dialogs on a themed FragmentActivity, reads the texts their view models
 * put into the layout, and clicks through to agreement. Each test idles the main looper before
 * taking the latest dialog from ShadowDialog. The listeners record the agree value in a nullable
 * local, so a listener that was never called stays distinct from one that reported false.
 */
package com.braletor.vakie.privacy

import android.app.Application
import android.os.Looper
import android.text.SpannedString
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Uses a plain Application, so none of the app's startup code runs; the dialogs need only a themed
 * activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentDialogTest {
    /**
     * The theme is set after setup but before any dialog inflates, so the dialogs take AppTheme's
     * attributes.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(R.style.AppTheme) }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun superDialogBindsItsViewModelAndAgreesOnceTheBoxIsTicked() {
        // agree and disagree carry each other's wording here; the btn_agree assertion shows that
        // the button takes its text from disagree.
        val model = ProtocolDialogViewModel(content = "Please read our Privacy Policy.", agree = "No thanks",
            disagree = "Agree and continue", emphasized = false, textStyle = ProtocolStyle(),
            checkBox = PrivacyDialogConfig(showCheckBox = true, checkBoxTip = "I accept the Terms of Service"))
            .apply { title = "Notice" }
        var agreed: Boolean? = null
        SuperProtocolDialog.showDialog(activity, model, object : SuperProtocolDialog.OnClickProtocolListener {
            override fun onReject() {}
            override fun onAgreeChanged(isAgree: Boolean) { agreed = isAgree }
        })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as SuperProtocolDialog
        val root = dialog.window!!.decorView
        assertEquals("Notice", text(root, R.id.tv_title))
        assertEquals("Please read our Privacy Policy.", text(root, R.id.tv_privacy_policy))
        assertEquals("I accept the Terms of Service", text(root, R.id.tv_user_agreement))
        assertEquals("Agree and continue", text(root, R.id.btn_agree))
        // unticked: agreeing only shakes the tip
        root.findViewById<View>(R.id.btn_agree).performClick()
        assertNull(agreed)
        assertTrue(dialog.isShowing)
        // Only after the box (iv_argee) is ticked does the agree click report true and close the
        // dialog.
        root.findViewById<View>(R.id.iv_argee).performClick()
        root.findViewById<View>(R.id.btn_agree).performClick()
        assertEquals(true, agreed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun htmlDialogShowsItsViewModelAndAgrees() {
        // The content is already a Spanned; the assertion compares only its plain text.
        val model = HtmlProtocolViewModel(SpannedString("The terms have changed."), "Agree", "Leave")
            .apply { title = "Changes" }
        var agreed: Boolean? = null
        HtmlProtocolDialog.showDialog(activity, model, object : HtmlProtocolDialog.OnClickProtocolListener {
            override fun onAgree(agree: Boolean) { agreed = agree }
            override fun onOk() {}
            override fun onDisagree() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as HtmlProtocolDialog
        val root = dialog.window!!.decorView
        assertEquals("Changes", text(root, R.id.tv_title))
        assertEquals("The terms have changed.", text(root, R.id.tv_content))
        // In this two-button form the OK button must be gone.
        assertEquals(View.GONE, root.findViewById<View>(R.id.btn_ok).visibility)
        // No checkbox is involved here: one click reports true and dismisses the dialog.
        root.findViewById<View>(R.id.btn_agree).performClick()
        assertEquals(true, agreed)
        assertFalse(dialog.isShowing)
    }
}
