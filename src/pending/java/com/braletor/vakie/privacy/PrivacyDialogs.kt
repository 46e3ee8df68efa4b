/*
 * Builds and shows the privacy consent and policy-change dialogs. Two functions show a
 * SuperProtocolDialog with a consent checkbox. When the user agrees with isAgree true, consent is
 * recorded in PrivacySDKConfig and FlagStore, and then the caller's listener is notified. Disagree
 * is passed straight to the caller. Two more functions show an HtmlProtocolDialog for a policy
 * change and save the given change time to FlagStore on acceptance. The important variant ends the
 * process on refusal.
 */
package com.braletor.vakie.privacy

import android.app.Activity
import android.os.Process
import android.text.Spanned
import com.braletor.vakie.app.R
import com.braletor.vakie.utils.FlagStore

fun commonShowKeepDialog(activity: Activity, listener: SuperProtocolDialog.OnClickProtocolListener) {
    SuperProtocolDialog.showDialog(activity, dialogModel = ProtocolDialogViewModel(
        content = activity.getString(R.string.str_protocol_tip_new),
        textStyle = ProtocolStyle(15F, R.color.color_ff666666),
        agree = activity.getString(R.string.str_privacy_disagree),
        disagree = activity.getString(R.string.str_privacy_agree_continue),
        emphasized = false,
        checkBox = PrivacyDialogConfig(
            isShow = true,
            tip = activity.getString(R.string.str_protocol_tip_agree)
        )
    ).apply {
        // Title is not a constructor parameter, so it is set in apply before the model reaches
        // showDialog.
        title = activity.getString(R.string.str_tip_notice_new)
    }, object : SuperProtocolDialog.OnClickProtocolListener {
        override fun agree(isAgree: Boolean) {
            // An agree callback with false records nothing and is not forwarded, so the caller
            // hears nothing.
            if (isAgree) {
                // Consent is stored in both places before listener.agree runs, so the caller's
                // handler always sees it already saved.
                PrivacySDKConfig.agreePrivacy()
                FlagStore.markPrivacyAgreed()
                listener.agree(isAgree)
            }
        }

        override fun disAgree() {
            listener.disAgree()
        }
    })
}

/**
 * Same consent flow as commonShowKeepDialog, but with detail content, an exit label, emphasized
 * set to true and no title.
 */
fun commonShowSecondConfirmPrivacyDialog(activity: Activity, listener: SuperProtocolDialog.OnClickProtocolListener) {
    SuperProtocolDialog.showDialog(activity, ProtocolDialogViewModel(
        content = activity.getString(R.string.str_protocol_tip_cloud_template_detail),
        textStyle = ProtocolStyle(15F, R.color.color_ff666666),
        agree = activity.getString(R.string.str_privacy_disagree_exit),
        disagree = activity.getString(R.string.str_privacy_agree_continue),
        emphasized = true,
        checkBox = PrivacyDialogConfig(
            isShow = true,
            tip = activity.getString(R.string.str_protocol_tip_agree)
        )),
        object : SuperProtocolDialog.OnClickProtocolListener {
            override fun agree(isAgree: Boolean) {
                if (isAgree) {
                    PrivacySDKConfig.agreePrivacy()
                    FlagStore.markPrivacyAgreed()
                    listener.agree(isAgree)
                }
            }

            override fun disAgree() {
                listener.disAgree()
            }
        })
}


/**
 * Single-button notice for a minor policy change: only ok stores the change time, and agree and
 * disAgree do nothing.
 */
fun commonShowNotImportantChangePrivacyDialog(activity: Activity, content: Spanned, time: Long) {
    HtmlProtocolDialog.showDialog(activity,
        HtmlProtocolViewModel(
            content = content,
            agree = activity.getString(R.string.str_privacy_agree_continue),
            disagree = activity.getString(R.string.str_privacy_disagree_exit),
        ).apply {
            singleButton = true
            title = activity.getString(R.string.str_privacy_change)
        },
        object : HtmlProtocolDialog.OnClickProtocolListener {
            override fun ok() {
                FlagStore.savePrivacyChangeTime(time)
            }

            override fun agree(isAgree: Boolean) { }

            override fun disAgree() { }
        })
}

/**
 * Two-button dialog for a major policy change: the user must accept or leave the app.
 */
fun commonShowImportantChangePrivacyDialog(activity: Activity, content: Spanned, time: Long) {
    HtmlProtocolDialog.showDialog(activity,
        HtmlProtocolViewModel(
            content = content,
            agree = activity.getString(R.string.str_privacy_agree_continue),
            disagree = activity.getString(R.string.str_privacy_disagree_exit),
        ).apply {
            title = activity.getString(R.string.str_privacy_change)
        },
        object : HtmlProtocolDialog.OnClickProtocolListener {
            override fun agree(isAgree: Boolean) {
                // Stores the time passed in by the caller, marking this change as accepted.
                FlagStore.savePrivacyChangeTime(time)
            }

            override fun disAgree() {
                // Refusal kills this app's own process at once, without finishing the activity
                // first.
                Process.killProcess(Process.myPid())
            }

            // No ok action here, since this dialog keeps both buttons.
            override fun ok() { }
        })
}
