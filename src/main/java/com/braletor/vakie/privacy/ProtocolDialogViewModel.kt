/*
 * Carries one protocol dialog's text, two button labels, text style and checkbox settings; title
 * is set afterward.
 */
package com.braletor.vakie.privacy

import androidx.lifecycle.ViewModel

class ProtocolDialogViewModel(
    val content: String,
    val agree: String,
    val disagree: String,
    private val emphasized: Boolean,
    val textStyle: ProtocolStyle,
    val checkBox: PrivacyDialogConfig,
) : ViewModel() {
    var title: String? = null
}
