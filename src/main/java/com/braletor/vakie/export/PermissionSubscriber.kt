/*
 * Requests storage permissions from the given activity. It emits true only when the callback
 * carries request code 2321 and PermissionUtils.hasPermissions accepts the returned permissions,
 * otherwise false.
 */
package com.braletor.vakie.export

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.utils.PermissionUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 申请存储权限，结果发送给下游
 */
class PermissionSubscriber(private val activity: FragmentActivity) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(e: ObservableEmitter<Boolean>) {
        // 2321为权限请求码
        PermissionUtils.requestPermissions2(activity,
            2321,
            PermissionUtils.STORAGE_PERMISSIONS,
            object : PermissionUtils.PermissionFragment.PermissionCallback {
                override fun onBack(
                    requestCode: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray
                ): Boolean {
                    if (requestCode == 2321 && PermissionUtils.hasPermissions(
                            activity,
                            permissions as Array<String>?
                        )
                    ) {
                        // Only onNext is called, never onComplete, so the stream stays open after
                        // the single result.
                        e.onNext(true)
                    } else {
                        e.onNext(false)
                    }
                    // The callback returns true whether or not permission was granted.
                    return true
                }
            })
    }
}
