/*
 * Error payload holding a numeric error code and a message text.
 */
package com.dordeno.jallarix.apicore;

public class XYErrorResponse {
    public int errorCode;
    public String msg;
}
