/*
 * Supplies a fixed list of social-app share targets, built once and cached for the process. The
 * list is created lazily from application string and drawable resources. Both the instance method
 * and the companion's getDefaultShare read that same cached list. The instance returns the cached
 * list itself, while getDefaultShare hands out a shallow copy that callers may modify.
 */
package com.braletor.vakie.sns

import android.content.Context
import android.view.View

import com.braletor.vakie.utils.ApplicationHolder

class ShareHandleDefault(ctx: Context) : ShareHandle {
    override fun providerDisplayItems(): ArrayList<ShareDisplayItem> {
        return getShareData()
    }

    override fun onShareClick(view: View, packageName: String?, position: Int, shareDisplayItem: ShareDisplayItem): Nothing {
        TODO()
    }

    override fun providerShareContent(): ShareContent {
        TODO()
    }

    override fun providerItemViewId(): Int {
        return R.layout.sns_view_share_item
    }

    companion object {

        fun getDefaultShare(): ArrayList<ShareDisplayItem> {
            return ArrayList(getShareData())
        }

        /**
         * Built on first access and then reused, so labels keep the locale in effect at that
         * moment.
         */
        private val shareData = lazy {
            val application = ApplicationHolder.getApplication()
            arrayListOf(ShareDisplayItem(application.getString(R.string.str_vakie_facebook), R.drawable.icon_facebook,
                "com.facebook.katana", "com.facebook.lite", "com.facebook.orca", "com.facebook.orca", "com.facebook.mlite"),
                ShareDisplayItem(application.getString(R.string.str_vakie_tiktok), R.drawable.icon_tiktok, "com.zhiliaoapp.musically", "com.ss.android.ugc.aweme"),
                ShareDisplayItem(application.getString(R.string.str_vakie_instagram), R.drawable.icon_instagram, "com.instagram.android"),
                ShareDisplayItem(application.getString(R.string.str_vakie_whatsapp), R.drawable.icon_whatsapp, "com.whatsapp"))
        }

        private fun getShareData(): ArrayList<ShareDisplayItem> {
            return shareData.value
        }
    }
}
