/*
 * Holds what is to be shared; every field defaults to null, and ShareIntents acts only on
 * videoPath.
 */
package com.braletor.vakie.sns

data class ShareContent(
    val txt: String? = null,
    val imgPath: String? = null,
    val videoPath: String? = null,
    val link: Link? = null,
) {
    data class Link(
        var url: String? = null,
        var title: String? = null,
        var content: String? = null,
        var thumbnail: String? = null,
    )
}
