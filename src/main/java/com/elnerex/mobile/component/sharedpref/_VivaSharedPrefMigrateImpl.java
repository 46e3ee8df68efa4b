/*
 * Runs the migration inside the constructor, after the superclass has opened the target file and
 * notified the size listener.
 */
package com.elnerex.mobile.component.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * A store that, when opened, takes over the entries of an older preference file (oldName) it does
 * not hold yet, then empties the old file.
 */
class _VivaSharedPrefMigrateImpl extends _VivaSharedPref {

    _VivaSharedPrefMigrateImpl(Context context, String name) {
        // Old and new names are the same, so nothing is migrated and this form behaves like the
        // plain store.
        this(context, name, name);
    }

    _VivaSharedPrefMigrateImpl(Context context, String name, String oldName) {
        super(context, name);
        // A null or identical old name skips copying, since clearing the old file would otherwise
        // wipe the store itself.
        if (oldName == null || oldName.equals(name)) return;
        SharedPreferences old = context.getSharedPreferences(oldName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> e : old.getAll().entrySet()) {
            Object v = e.getValue();
            // Keys already in the new file win, and the old value for such a key is dropped when
            // the old file is cleared.
            if (sp.contains(e.getKey())) continue;
            // Each value is re-put under its own type; getAll yields only these six kinds.
            if (v instanceof String) editor.putString(e.getKey(), (String) v);
            else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
        }
        // The copies are applied before the old file is cleared; both writes use apply, so they
        // reach disk in the background.
        editor.apply();
        old.edit().clear().apply();
    }
}
