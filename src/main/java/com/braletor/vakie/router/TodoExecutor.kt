package com.braletor.vakie.router

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.bean.TodoEnvelope
import com.braletor.vakie.h5.HybridPageLauncher
import com.braletor.vakie.router.app.AppRouter
import com.braletor.vakie.router.iap.IapLauncher
import com.velnonex.trace.Tracer

object TodoExecutor {


    /**
     * Delegates with a null callback, so codes 2001 and 2002 run without notifying anyone. The
     * timing here is logged after the nested call, so it also covers that call's own logging.
     */
    fun execute(
        activity: FragmentActivity,
        todoEnvelope: TodoEnvelope<*>?,
        requestCode: Int
    ): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val execute = execute(activity, todoEnvelope, requestCode, null)
        Tracer.logTiming(
            TodoExecutor::class.java,
            "execute",
            "(LFragmentActivity;LTodoCode;I)Z",
            currentTimeMillis
        )
        return execute
    }

    /**
     * Delegates with request code -1. Use this overload when the caller wants the callback fired
     * after code 2001 or 2002 is handled.
     */
    fun execute(
        activity: FragmentActivity,
        code: TodoEnvelope<*>?,
        function2: Function2<Int, Map<*, *>?, Unit>?
    ): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val execute = execute(activity, code, -1, function2)
        Tracer.logTiming(
            TodoExecutor::class.java,
            "execute",
            "(LFragmentActivity;LTodoCode;LFunction2;)Z",
            currentTimeMillis
        )
        return execute
    }


    fun execute(
        activity: FragmentActivity,
        code: TodoEnvelope<*>?,
        requestCode: Int,
        function2: Function2<Int, Map<*, *>?, Unit>?
    ): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        if (code != null) {
            when (code.todocode) {
                92004 -> {
                    val content = code.todocontent
                    var b = false
                    if (content is Map<*, *>) {
                        if (activity != null) {
                            val h5url = content["h5url"]
                            // toString() is applied only after the null check, so a missing key
                            // never produces a URL, while a non-String value such as a number is
                            // turned into its text form.
                            if (h5url != null) {
                                HybridPageLauncher.openUrl(h5url.toString())
                            }

                        }
                        b = true
                    }
                    Tracer.logTiming(
                        TodoExecutor::class.java,
                        "execute",
                        "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                        currentTimeMillis
                    )
                    return b
                }
                92006 -> {
                    Tracer.logTiming(
                        TodoExecutor::class.java,
                        "execute",
                        "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                        currentTimeMillis
                    )
                    return true
                }
                92007 -> {
                    Tracer.logTiming(
                        TodoExecutor::class.java,
                        "execute",
                        "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                        currentTimeMillis
                    )
                    return true
                }

                92008 -> {
                    Tracer.logTiming(
                        TodoExecutor::class.java,
                        "execute",
                        "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                        currentTimeMillis
                    )
                    return true
                }
                else -> {
                    // This is second-level dispatch for codes 2000 to 2003. Only branch 2000 uses
                    // b2; the other branches return literal values.
                    var b2 = false
                    when (code.todocode) {
                        2000 -> {
                            val content2 = code.todocontent
                            if (content2 is Map<*, *>) {
                                // Plain toString() is used here, so an absent videoPrimaryId or
                                // templateId reaches goVideoPreview as the text "null" rather than
                                // as Kotlin null. Branches 2002 and 2003 use ?.toString() instead
                                // and pass real null.
                                AppRouter.goVideoPreview(
                                    content2["videoPrimaryId"].toString(),
                                    content2["templateId"].toString()
                                )
                                b2 = true
                            }
                            Tracer.logTiming(
                                TodoExecutor::class.java,
                                "execute",
                                "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                                currentTimeMillis
                            )
                            return b2
                        }
                        2001 -> {
                            IapLauncher.instance.openIapPage(activity, false)

                            // Fired only after openIapPage returns. The map argument is always
                            // null here.
                            function2?.invoke(code.todocode, null)
                            Tracer.logTiming(
                                TodoExecutor::class.java,
                                "execute",
                                "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                                currentTimeMillis
                            )
                            return true
                        }
                        2002 -> {
                            val content3 = code.todocontent
                            if (content3 is Map<*, *>) {
                                // A map without templateProductId passes null as the id, while a
                                // value such as 17 is passed as "17".
                                TemplateDetailMgr.instance.launchPreview(activity,content3["templateProductId"]?.toString())
                                function2?.invoke(code.todocode, null)
                                Tracer.logTiming(
                                    TodoExecutor::class.java,
                                    "execute",
                                    "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                                    currentTimeMillis
                                )
                                return true
                            }
                            Tracer.logTiming(
                                TodoExecutor::class.java,
                                "execute",
                                "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                                currentTimeMillis
                            )
                            return false
                        }
                        2003 -> {
                            (code.todocontent as? Map<*, *>)?.also {  map->
                                if (activity !=null){
                                    // templateProductId and text both go through ?.toString(), so
                                    // missing keys arrive as null. The branch still returns true
                                    // as long as the content is a Map.
                                    AppRouter.goGalleryByTemplateProductId(
                                        activity,
                                        map["templateProductId"]?.toString(),
                                        map["text"]?.toString()
                                    )
                                }
                                Tracer.logTiming(
                                    TodoExecutor::class.java,
                                    "execute",
                                    "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                                    currentTimeMillis
                                )

                                return true
                            }
                            // Only non-map content gets here, because the also block returns from
                            // execute whenever the cast succeeds.
                            Tracer.logTiming(
                                TodoExecutor::class.java,
                                "execute",
                                "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                                currentTimeMillis
                            )
                            return false
                        }
                        else -> {
                            Tracer.logTiming(
                                TodoExecutor::class.java,
                                "execute",
                                "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
                                currentTimeMillis
                            )
                            return false
                        }
                    }

                }
            }

        }
        // Only a null envelope reaches this point, since every branch of the when returns on its
        // own.
        Tracer.logTiming(
            TodoExecutor::class.java,
            "execute",
            "(LFragmentActivity;LTodoCode;ILFunction2;)Z",
            currentTimeMillis
        )
        return false

    }
}
