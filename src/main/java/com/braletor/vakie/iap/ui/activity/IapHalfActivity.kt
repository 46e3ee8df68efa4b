/*
 * Shows the activity_iap_half layout and does nothing else: no listeners, state or result
 * handling.
 */
package com.braletor.vakie.iap.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.braletor.vakie.iap.R

class IapHalfActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iap_half)
    }

}
