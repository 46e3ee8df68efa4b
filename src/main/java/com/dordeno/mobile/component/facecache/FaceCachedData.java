/*
 * Wraps a growable list of cached face items in insertion order; getItems hands out that same
 * list, so callers can change it.
 */
package com.dordeno.mobile.component.facecache;

import java.util.ArrayList;
import java.util.List;

public class FaceCachedData {

    private List<FaceCachedItem> items;

    public FaceCachedData() {
        items = new ArrayList<>();
    }

    public List<FaceCachedItem> getItems() {
        return items;
    }

    public void add(FaceCachedItem item) {
        items.add(item);
    }

}
