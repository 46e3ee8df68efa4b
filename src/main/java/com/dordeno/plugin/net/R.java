package com.dordeno.plugin.net;

public final class R {
    public static final class string {
        public static final int app_name = 2131886110;

        private string() {
        }
    }
}
