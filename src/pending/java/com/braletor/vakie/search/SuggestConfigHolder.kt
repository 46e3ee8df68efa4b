/*
 * Process-wide mutable TemplateGroup slot, null until some caller assigns it.
 */
package com.braletor.vakie.search

import com.braletor.vakie.bean.TemplateGroup

object SuggestConfigHolder {
        var suggestConfig:TemplateGroup? = null
}
