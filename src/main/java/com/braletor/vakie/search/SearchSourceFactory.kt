/*
 * Maps a data type string to a new SearchService instance on every call, and returns null for any
 * string it does not recognize.
 */
package com.braletor.vakie.search

object SearchSourceFactory {

    fun createSource(dataType: String): SearchService? {
        return when (dataType) {
            "groupType" -> SearchRepository()
            "suggestType" -> SuggestTypeSource()
            "searchType" -> SearchTypeSource()
            "vipType" -> VipTypeSource()
            else -> null
        }
    }
}
