/*
 * Maps a data-type string to a new SearchDataSource implementation for that type; any unrecognised
 * string yields null, so callers must handle absence.
 */
package com.braletor.vakie.search

object SearchDataSourceFactory { // 工厂类负责创建数据源实例
    fun create(dataType: String): SearchDataSource? {
        return when (dataType) {
            "groupType" -> SearchGroupSource()
            "vipType" -> VipSearchDataSource()
            "suggestType" -> SuggestSource()
            "searchType" -> SearchPageSource()
            else -> null
        }
    }
}
