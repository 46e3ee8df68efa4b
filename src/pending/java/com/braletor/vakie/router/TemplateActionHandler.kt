package com.braletor.vakie.router

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.TodoMessage
import com.braletor.vakie.router.app.AppServiceHelper

object TemplateActionHandler {

    /**
     * Same as the four-argument form with no interceptor, so code 2000 is accepted but does
     * nothing.
     */
    fun handleTodo(activity : FragmentActivity, message: TodoMessage<*>? ,requestCode: Int): Boolean {
        return handleTodo(activity, message, requestCode, null)
    }

    fun handleTodo(activity : FragmentActivity, message: TodoMessage<*>? ,requestCode: Int, interceptor: Function2<Int, Map<*, *>, Unit>?): Boolean {
        when (message?.todocode) {
            2000 -> {
                val info = message ?: return false

                val content: Map<*, *> = info.todocontent as? Map<*, *> ?: return false
                val videoPrimaryId: Any? = content["videoPrimaryId"]
                val templateId: Any? = content["templateId"]
                // Both ids must be non-null for the interceptor to run, yet true is still returned
                // when either is missing.
                if (videoPrimaryId != null && templateId != null) {
                    interceptor?.invoke(info.todocode, content)
                }
                return true
            }
            2001 -> {
                return true
            }
            2002 -> {
                return true
            }
            2003 -> {
                val info = message ?: return false

                val content: Map<*, *> = info.todocontent as? Map<*, *> ?: return false
                val templateProductId: Any? = content["templateProductId"]
                // Missing keys reach the helper as null; any other value is passed through
                // toString().
                AppServiceHelper.goGalleryByTemplateProductId(activity, templateProductId?.toString(), content["text"]?.toString())
                return true
            }
            92004 -> {
                return true
            }
            92006 -> {
                return true
            }
            92007 -> {
                return true
            }
            else -> return false
        }
    }
}
