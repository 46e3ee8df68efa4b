/*
 * Wraps one named private SharedPreferences file for storing, reading and removing string sets.
 * The preferences and a single Editor are obtained once in the constructor and reused; each write
 * is applied at once, and write methods return the same instance so calls can be chained.
 */
package com.dordeno.mobile.component.facecache.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.velnonex.trace.Tracer;

import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {

    private final int defaultInt;
    private final float defaultFloat;
    private final String defaultString;
    private final boolean defaultBoolean;
    private final Set<String> emptySet;

    private Context appContext;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceStore self;

    public PreferenceStore(Context context, String preName) {
        long startTime = System.currentTimeMillis();
        this.defaultInt = 0;
        this.defaultFloat = 0;
        this.defaultString = "";
        this.defaultBoolean = false;
        this.emptySet = new HashSet<>(0);
        // The application context is kept rather than the caller's, so holding this object does
        // not keep an Activity alive.
        this.appContext = context.getApplicationContext();
        this.preferences = appContext.getSharedPreferences(preName, Context.MODE_PRIVATE);
        // One editor serves every write; because each write calls apply right away, no pending
        // edits carry over between calls.
        this.editor = preferences.edit();
        // self is always this, so chained calls keep working on this same store.
        this.self = this;
        Tracer.log(PreferenceStore.class, "<init>", "(LContext;LString;)V", startTime);
    }

    public PreferenceStore putStringSet(String key, Set<String> value) {
        long startTime = System.currentTimeMillis();
        // Below Honeycomb nothing is written and the call still returns normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editor.putStringSet(key, value);
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so a following getStringSet already sees the new value.
            editor.apply();
        }
        PreferenceStore result = self;
        Tracer.log(PreferenceStore.class, "putStringSet", "(LString;LSet;)LSharedPreferencesImpl;", startTime);
        return result;
    }

    public Set<String> getStringSet(String key, Set<String> value) {
        long startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Returns value when key is absent; SharedPreferences requires that the returned set
            // not be modified.
            Set<String> stored = preferences.getStringSet(key, value);
            Tracer.log(PreferenceStore.class, "getStringSet", "(LString;LSet;)LSet;", startTime);
            return stored;
        }
        // On older releases the caller's default is ignored and the shared empty set is returned,
        // so every such caller receives the same instance.
        Set<String> result = emptySet;
        Tracer.log(PreferenceStore.class, "getStringSet", "(LString;LSet;)LSet;", startTime);
        return result;
    }

    public PreferenceStore remove(String key) {
        long startTime = System.currentTimeMillis();
        // Removing a key that is not present is harmless and still applies.
        editor.remove(key);
        editor.apply();
        PreferenceStore result = self;
        Tracer.log(PreferenceStore.class, "remove", "(LString;)LSharedPreferencesImpl;", startTime);
        return result;
    }

}
