/*
 * A lazily created singleton. getInstance builds it once with the built-in plugins, and this same
 * node is the parent of every session. The session methods share one lock over an
 * insertion-ordered map, so the most recently added session is the top one. exitService copies the
 * sessions under the lock and exits them outside it, because each exit comes back into
 * removeSession.
 */
package com.elnerex.mobile.h5core.core;

import android.content.Intent;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.manager.H5ProviderManagerImpl;
import com.elnerex.mobile.h5core.plugin.H5ClipboardPlugin;
import com.elnerex.mobile.h5core.plugin.H5ImmersivePlugin;
import com.elnerex.mobile.h5core.plugin.H5QQPlugin;
import com.elnerex.mobile.h5core.plugin.H5SystemPlugin;
import com.elnerex.mobile.h5core.plugin.H5TelPlugin;
import com.elnerex.mobile.h5core.ui.H5Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The service node: holds the plugins every page shares (the container's own and those named by
 * addPluginConfig) and the open sessions, and starts pages.
 */
public class HybridExtServiceImpl extends H5CoreTarget implements HybridExtService {
    private static final String TAG = "HybridExtService";
    private static HybridExtServiceImpl instance;
    private final LinkedHashMap<String, H5Session> sessions = new LinkedHashMap<>();

    /**
     * Synchronized, so two first callers cannot build two services with separate plugin sets.
     */
    public static synchronized HybridExtServiceImpl getInstance() {
        if (instance == null) {
            instance = new HybridExtServiceImpl();
        }
        return instance;
    }

    private HybridExtServiceImpl() {
        // Built-in plugins are registered first, so for a shared action they are asked before
        // those added through addPluginConfig.
        H5PluginManager pluginManager = getPluginManager();
        pluginManager.register(new H5ClipboardPlugin());
        pluginManager.register(new H5SystemPlugin());
        pluginManager.register(new H5TelPlugin());
        pluginManager.register(new H5QQPlugin());
        pluginManager.register(new H5ImmersivePlugin());
    }

    @Override
    public void addPluginConfig(H5PluginConfig config) {
        try {
            // The class needs a public no-argument constructor. A missing class, an inaccessible
            // constructor or a failed instantiation is only logged, and the config is then
            // ignored.
            getPluginManager().register((H5Plugin) Class.forName(config.className).newInstance());
        } catch (ReflectiveOperationException e) {
            H5Log.e(TAG, "cannot create plugin " + config.className, e);
        }
    }

    @Override
    public H5Page createPage(H5Context context, H5Bundle bundle) {
        // The context must hold an Activity, because H5PageImpl uses it for its intent, WebView
        // and finish.
        return new H5PageImpl((android.app.Activity) context.getContext(), bundle);
    }

    @Override
    public boolean startPage(H5Context context, H5Bundle params) {
        // params must be non-null. Its extras become the intent that the new H5Activity's page
        // reads when it is built without a bundle.
        Intent intent = new Intent(context.getContext(), H5Activity.class);
        intent.putExtras(params.getParams());
        H5Environment.startActivity(context, intent);
        // Always true; a failure to start shows as an exception from H5Environment.
        return true;
    }

    @Override
    public synchronized boolean addSession(H5Session session) {
        // True only for a new id. A repeated id replaces the older session and returns false.
        return sessions.put(session.getId(), session) == null;
    }

    @Override
    public synchronized H5Session getSession(String id) {
        return sessions.get(id);
    }

    @Override
    public synchronized boolean removeSession(String id) {
        return sessions.remove(id) != null;
    }

    @Override
    public synchronized H5Session getTopSession() {
        // LinkedHashMap iterates in insertion order, so the last session seen is the newest still
        // open. Returns null when no session is open.
        H5Session top = null;
        for (H5Session session : sessions.values()) {
            top = session;
        }
        return top;
    }

    @Override
    public boolean exitService() {
        List<H5Session> open;
        synchronized (this) {
            // Copied because exitSession reaches exitPage, which calls removeSession and would
            // change the map during iteration.
            open = new ArrayList<>(sessions.values());
        }
        for (H5Session session : open) {
            session.exitSession();
        }
        // True even when a page handler kept its session open.
        return true;
    }

    @Override
    public H5ProviderManager getProviderManager() {
        // Every service shares the one provider registry.
        return H5ProviderManagerImpl.getInstance();
    }
}
