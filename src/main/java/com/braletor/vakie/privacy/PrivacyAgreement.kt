/*
 * Persists privacy consent through FlagStore, reading false until commonAgreePrivacy first sets
 * it.
 */
package com.braletor.vakie.privacy

import com.braletor.vakie.utils.FlagStore

val isAgreePrivacy: Boolean
    get() = FlagStore.isFlag(
        "key_agree_new_privacy",
        false
    )

fun commonAgreePrivacy() {
    if (!isAgreePrivacy) {
        FlagStore.flag(
            "key_agree_new_privacy",
            true
        )
    }
}
