/*
 * Plain holder of request parameters; timestamp is boxed and may be null.
 */
package com.dordeno.mobile.platform.httpcore;

public class CommonParam {
    public boolean enabled;
    public String appKey;
    public String language;
    public Long timestamp;
}
