package com.braletor.vakie.privacy

/**
 * agreeCheck is the only mutable field, so it can follow the checkbox state. By default no
 * checkbox is shown and it starts unchecked.
 */
class PrivacyDialogConfig(
        var agreeCheck: Boolean = false,
        val showCheckBox: Boolean = false,
        val checkBoxTip: String = "",
        private val checkBoxToast: String = "",
)
