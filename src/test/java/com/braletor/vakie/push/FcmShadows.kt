/*
 * Robolectric shadows that let the push code run without Play services or network access. One
 * reports Play services as available; the other gives FirebaseInstanceId an instance that never
 * produces a token by itself. Tests opt in through @Config(shadows = ...).
 */
package com.braletor.vakie.push

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/** Google Play services present, as on a device that has them (Robolectric has no such app). */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/** FCM's id service without Google's servers (not reachable here): no token until FCM delivers one through onNewToken. */
@Implements(FirebaseInstanceId::class)
class ShadowFirebaseInstanceId {
    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseInstanceId = Shadow.newInstanceOf(FirebaseInstanceId::class.java)
    }

    @Implementation
    fun getToken(): String? = null

    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> = TaskCompletionSource<InstanceIdResult>().task
}
