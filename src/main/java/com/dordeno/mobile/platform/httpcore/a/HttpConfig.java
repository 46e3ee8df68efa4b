package com.dordeno.mobile.platform.httpcore.a;

import com.dordeno.mobile.platform.monitor.EventListener;

public class HttpConfig {

    public String appKey;
    public Integer productId;
    public Integer vestBagProductId;
    public boolean debug;
    public EventListener quKVEventListener;

    // the first six characters of the app key are its numeric version code
    public int getAppKeyCode() {
        // Throws StringIndexOutOfBoundsException when appKey is shorter than six characters and
        // NumberFormatException when those characters are not digits.
        return Integer.parseInt(appKey.substring(0, 6));
    }

    public String getAppKey() {
        return appKey;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getVestBagProductId() {
        return vestBagProductId;
    }

}
