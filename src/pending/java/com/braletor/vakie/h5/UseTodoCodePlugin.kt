package com.braletor.vakie.h5

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.TodoMessage
import com.braletor.vakie.router.TemplateActionHandler
import com.braletor.vakie.router.TemplateExportMgr
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation
import com.elnerex.mobile.h5api.api.H5ActionFilter
import com.elnerex.mobile.h5api.api.H5Event
import com.elnerex.mobile.h5api.api.H5Plugin
import com.elnerex.mobile.h5core.ui.H5Activity
import org.json.JSONObject

@H5ActionFilterAnnotation(actions = ["useTodoCode"])
class UseTodoCodePlugin : H5Plugin {

    companion object

    override fun handleEvent(event: H5Event): Boolean {
        if ("useTodoCode" == event.action) {
            val todoMessage: TodoMessage? = TodoMessage.fromH5Json(event.param.optJSONObject("todocode"))
            val isLoadSuccess: Boolean = TemplateActionHandler.handleTodo(event.activity, todoMessage, 1324)
            if (!isLoadSuccess) {
                val result = JSONObject()
                result.put("result", false)
                event.sendBack(result)
            } else {
                (event.activity as H5Activity).setPageListener(PageResultListener(event))
            }
        }
        registerVideoMakeObserver(event.activity)
        // Returns true whatever the action.
        return true
    }

    override fun interceptEvent(event: H5Event): Boolean {
        return false
    }

    override fun getFilter(filter: H5ActionFilter) {

    }


    override fun onRelease() {

    }

    /** 注册导出监听器*/
    private fun registerVideoMakeObserver(act: FragmentActivity?) {
        // A null activity skips registration.
        if (act != null) {
            TemplateExportMgr.getInstance().registerVideoMakeObservable(act.window.decorView, "HyBird").b(ExportObserver(act))
        }
    }
}
