/*
 * Plain holder for one push message: numeric code and type plus title, content and extra strings,
 * all set by the constructor.
 */
package com.dordeno.mobile.component.push;

public class PushMessageInfo {
    public int code;
    public int type;
    public String title;
    public String content;
    public String extra;

    public PushMessageInfo(int code, int type, String title, String content, String extra) {
        this.code = code;
        this.type = type;
        this.title = title;
        this.content = content;
        this.extra = extra;
    }
}
