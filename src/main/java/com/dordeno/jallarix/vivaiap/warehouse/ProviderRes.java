/*
 * Store of one resource kind keyed by id. Every method locks the instance, and the list getters
 * return copies, so callers can iterate while a reload runs.
 */
package com.dordeno.jallarix.vivaiap.warehouse;

import com.dordeno.jallarix.vivaiap.base.entity.Res;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored resources of one kind, by id, in the order the last answer gave them.
 */
public class ProviderRes<T extends Res> {
    private final Map<String, T> items = new LinkedHashMap<>();

    public synchronized T get(String id) {
        return items.get(id);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(items.values());
    }

    public synchronized List<String> getAllId() {
        return new ArrayList<>(items.keySet());
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
    }

    /** Replaces the stored resources with the given list. */
    public synchronized void reload(List<T> list) {
        // Cleared first, so a null list empties the store instead of keeping the old items.
        items.clear();
        if (list == null) return;
        for (T t : list) {
            // Null entries are skipped. A repeated id keeps the later item at the first item's
            // position; for example, [a1, b, a2] stores a2, then b.
            if (t != null) items.put(t.getId(), t);
        }
    }
}
