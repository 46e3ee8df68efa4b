// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    List<Product> products = new ArrayList<>();
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private final QueryProductDetailsParams p = new QueryProductDetailsParams();
        public Builder setProductList(List<Product> list) { p.products = new ArrayList<>(list); return this; }
        /**
         * Unchecked; Play Billing throws on empty or mixed-type lists.
         */
        public QueryProductDetailsParams build() { return p; }
    }
    public static final class Product {
        String id, type;
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            private final Product p = new Product();
            public Builder setProductId(String id) { p.id = id; return this; }
            public Builder setProductType(String type) { p.type = type; return this; }
            /**
             * Unchecked; Play Billing needs id and type.
             */
            public Product build() { return p; }
        }
    }
}
