/*
 * Callback given a channel code before token-refresh listeners run.
 */
package com.dordeno.mobile.component.push;

interface ReReportTokenListener {
    void onReReport(int client);
}
