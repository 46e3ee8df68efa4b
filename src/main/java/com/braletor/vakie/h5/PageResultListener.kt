package com.braletor.vakie.h5

import android.app.Activity
import android.content.Intent
import com.elnerex.mobile.h5api.api.H5Event
import com.elnerex.mobile.h5core.ui.H5Activity
import org.json.JSONObject

internal class PageResultListener constructor(private val event: H5Event) : H5Activity.PageListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Once the request code is 1324, success is reported only for RESULT_OK; any other result
        // code, cancellation included, is reported as a failure.
        if (requestCode == 1324) {
            val result = JSONObject()
            result.put("result", resultCode == Activity.RESULT_OK)
            event.sendBack(result)
        }
    }
}
