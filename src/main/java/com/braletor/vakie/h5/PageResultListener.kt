package com.braletor.vakie.h5

import android.content.Intent
import com.elnerex.mobile.h5api.api.H5Event
import com.elnerex.mobile.h5core.ui.H5Activity
import org.json.JSONObject

internal class PageResultListener constructor(private val event: H5Event) : H5Activity.PageListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code, cancellation included, is reported as success once the request code is
        // 1324.
        if (requestCode == 1324) {
            val result = JSONObject()
            result.put("result", true)
            event.sendBack(result)
        }
    }
}
