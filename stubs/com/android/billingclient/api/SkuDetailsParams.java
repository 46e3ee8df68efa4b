// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    List<String> skus = new ArrayList<>();
    String type;
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private final SkuDetailsParams p = new SkuDetailsParams();
        public Builder setSkusList(List<String> skus) { p.skus = new ArrayList<>(skus); return this; }
        public Builder setType(String type) { p.type = type; return this; }
        /**
         * Unchecked; Play Billing throws when type or list is unset.
         */
        public SkuDetailsParams build() { return p; }
    }
}
