/*
 * Chooses the search appId once, at class load, from the QA flag, and holds a shared mutable
 * search counter.
 */
package com.braletor.vakie.search;

import com.braletor.vakie.router.app.AppServiceHelper;

public class SearchConfig {
    public static final String appId = AppServiceHelper.isQa() ? "145" : "119";
    public static int searchCount = 0;
}
