/*
 * Value pairing a privacy document's type with its version number.
 */
package com.braletor.vakie.privacy

data class PrivacyApiContent(val type: Int, val version: Long)
