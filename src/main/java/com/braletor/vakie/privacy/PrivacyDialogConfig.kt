package com.braletor.vakie.privacy

/**
 * isChecked is the only mutable field, so it can follow the checkbox state. By default no
 * checkbox is shown and it starts unchecked.
 */
class PrivacyDialogConfig(
        var isChecked: Boolean = false,
        val showCheckBox: Boolean = false,
        val checkBoxTip: String = "",
        private val checkBoxToast: String = "",
)
