/*
 * Makes the text view visible only when the server reports a newer Android version than the
 * installed one. The constructor starts the update request, and visibility is set from the
 * response once it arrives.
 */
package com.braletor.vakie.ui.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.functions.Consumer
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.AppConfig
import com.braletor.vakie.utils.AppVersionHelper
import com.braletor.vakie.utils.VersionChecker
import com.braletor.vakie.widget.VersionUpdateManager

class UpdateTextView(ctx: Context, attr: AttributeSet) : AppCompatTextView(ctx, attr) {

    /**
     * Error consumer that discards every failure; the shared instance is typed Any? so it fits any
     * subscribe call.
     */
    class IgnoreErrorConsumer<T> : Consumer<T> {
        companion object {
            val instance = IgnoreErrorConsumer<Any?>()
        }
        override fun accept(t: T) {
            // Used as an error consumer, so the value is a Throwable.
            ignoreError(t as Throwable?)
        }
        // Failures of the update check are ignored.
        fun ignoreError(t: Throwable?) {
        }
    }

    init {
        VersionUpdateManager.instance.fetchUpdateData().subscribe(
            Consumer<ApiResponse<AppConfig>> {
                // With no remote version in the response, visibility is left unchanged.
                val remoteVersion = it.data?.android?.version ?: return@Consumer
                val localVersion = AppVersionHelper.getVersionName(ctx)
                val visibility =
                    if (VersionChecker.isRemoteVersionNewerCheck(remoteVersion, localVersion)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                setVisibility(visibility)
            }, IgnoreErrorConsumer.instance
        )
    }
}
