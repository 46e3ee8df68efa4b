package com.braletor.vakie.push

import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.google.gson.reflect.TypeToken
import com.braletor.vakie.bean.TodoEnvelope
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.router.TodoExecutor
import com.dordeno.mobile.component.push.PushManager2

class RouterHandleActivity : FragmentActivity() {

    /**
     * Subclassing TypeToken keeps the nested generic arguments available at runtime, so fromString
     * can build the typed envelope.
     */
    class MessageTypeToken : TypeToken<TodoEnvelope<HashMap<String, String>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val todoCode = intent.getStringExtra("todoCode")
        /**
         * -1 is the default when the extra is missing, and then PushManager2 gets no report.
         */
        val pushType = intent.getIntExtra("pushType", -1)
        val messageType = intent.getStringExtra("messageType")
        val messageId = intent.getStringExtra("messageId")

        val todoEnvelope: TodoEnvelope<HashMap<String, String>>? =
            TodoEnvelope.fromString(todoCode, MessageTypeToken().type)

        if (todoEnvelope == null) {
            finish()
            return
        }

        if (pushType != -1) {
            if ("GROUP" == messageType) {
                PushManager2.getInstance().reportPushEvent(2, messageId, pushType)
            } else {
                PushManager2.getInstance().reportPushEvent(2, todoEnvelope.todocode.toString(), pushType)
            }
        }
        EventRecorder.reportOpenPush(todoEnvelope.todocode.toString())
        // the routing result is not handled
        TodoExecutor.execute(this, todoEnvelope) { _, _ -> }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any touch finishes the activity before the event is passed on.
        finish()
        return super.dispatchTouchEvent(ev)
    }

}
