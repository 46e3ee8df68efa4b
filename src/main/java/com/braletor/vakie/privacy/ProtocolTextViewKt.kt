/*
 * Extension that hands a link string to ProtocolTextView's setTextProtocol.
 */
@file:JvmName("ProtocolTextViewKt")

package com.braletor.vakie.privacy

fun ProtocolTextView.textProtocol(link_string: String) {
    setTextProtocol(link_string)
}
