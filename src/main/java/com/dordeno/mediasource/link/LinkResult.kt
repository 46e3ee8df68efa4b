/*
 * Holds one link outcome. The LinkType is fixed at construction, and the nullable strings are set
 * afterwards through the setters.
 */
package com.dordeno.mediasource.link

import com.dordeno.mediasource.link.request.LinkType

/**
 * linkType has no getter, and toString is its only reader.
 */
class LinkResult(private val linkType: LinkType) {
    private var vcmId: String? = null
    private var todoCode: String? = null
    private var todoContent: String? = null
    private var extraStr: String? = null

    fun getVcmId(): String? {
        return vcmId
    }

    fun setTodoCode(todoCode: String?) {
        this.todoCode = todoCode
    }

    fun getTodoCode(): String? {
        return todoCode
    }

    fun setTodoContent(todoContent: String?) {
        this.todoContent = todoContent
    }

    fun getTodoContent(): String? {
        return todoContent
    }

    fun setExtraStr(extraStr: String?) {
        this.extraStr = extraStr
    }

    fun getExtraStr(): String? {
        return extraStr
    }

    /**
     * Lists all five fields, null ones included, so a whole result fits in one log line.
     */
    override fun toString(): String {
        return "linkType = $linkType, vcmId = $vcmId, todoCode = $todoCode, todoContent = $todoContent, extraStr = $extraStr"
    }
}
