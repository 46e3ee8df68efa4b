/*
 * Builds the default share targets, each pairing a localized label and an icon with the package
 * names of the app it stands for. ShareSheet passes this object to lazy(), so the list is built
 * once, on first access.
 */
package com.braletor.vakie.sns

import com.braletor.vakie.utils.ApplicationHolder

/**
 * Implementing the zero-argument function type lets the object itself serve as the lazy
 * initializer.
 */
internal object DefaultShareItemsFactory : () -> ArrayList<ShareDisplayItem> {
    override fun invoke(): ArrayList<ShareDisplayItem> {
        // The labels come from the application-wide context, so no activity is needed to build the
        // list.
        val application = ApplicationHolder.getApplication()
        return arrayListOf(
            ShareDisplayItem(
                application.getString(R.string.str_vakie_facebook),
                R.drawable.icon_facebook,
                "com.facebook.katana", "com.facebook.lite", "com.facebook.orca", "com.facebook.orca", "com.facebook.mlite"
            ),
            ShareDisplayItem(
                application.getString(R.string.str_vakie_tiktok),
                R.drawable.icon_tiktok,
                "com.zhiliaoapp.musically", "com.ss.android.ugc.aweme"
            ),
            ShareDisplayItem(
                application.getString(R.string.str_vakie_instagram),
                R.drawable.icon_instagram,
                "com.instagram.android"
            ),
            ShareDisplayItem(
                application.getString(R.string.str_vakie_whatsapp),
                R.drawable.icon_whatsapp,
                "com.whatsapp"
            )
        )
    }
}
