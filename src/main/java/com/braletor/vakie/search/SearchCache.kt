/*
 * Holds one nullable template list result in a single process-wide mutable slot that any caller
 * can read or replace.
 */
package com.braletor.vakie.search

import com.braletor.vakie.bean.TemplateListResult

object SearchCache {
    var item: TemplateListResult? = null
}
