/*
 * Holds the text and mode that HtmlProtocolDialog reads once, when the dialog is built.
 */
package com.braletor.vakie.privacy

import android.text.Spanned
import androidx.lifecycle.ViewModel

class HtmlProtocolViewModel(
    val content: Spanned,
    val agree: String,
    val disagree: String,
    private val textStyle: ProtocolStyle = ProtocolStyle()
) : ViewModel() {
    var isSingleButton: Boolean = false
    var title: String? = null
}
