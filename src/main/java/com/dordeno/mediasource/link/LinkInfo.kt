/*
 * Holds the link details returned by a change-link request, tagged with the link type they came
 * from.
 */
package com.dordeno.mediasource.link

import com.dordeno.mediasource.link.request.LinkType

class LinkInfo(private val linkType: LinkType) {

    val vcmId: String? = null

    var todoCode: String? = null

    var todoContent: String? = null

    var extraStr: String? = null

    /**
     * Includes every field, even when null.
     */
    override fun toString(): String {
        return "linkType = $linkType, vcmId = $vcmId, todoCode = $todoCode, todoContent = $todoContent, extraStr = $extraStr"
    }
}
