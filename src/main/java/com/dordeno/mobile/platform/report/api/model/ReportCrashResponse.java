/*
 * Empty crash-report response type; it declares no fields and extends no base class.
 */
package com.dordeno.mobile.platform.report.api.model;

public class ReportCrashResponse {
}
