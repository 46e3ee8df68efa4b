/*
 * Keeps, for one node, every registered plugin in order, plus a map from each action name to the
 * plugins bound to it. register fills both. handle walks the list of one action in two passes.
 * release tells each plugin, then empties both.
 */
package com.elnerex.mobile.h5api.api;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The plugins of one node, found by action name.
 */
public class H5PluginManager {
    private final List<H5Plugin> plugins = new ArrayList<>();
    /**
     * Insertion order within each list decides which plugin is asked first.
     */
    private final Map<String, List<H5Plugin>> actions = new HashMap<>();

    /**
     * Binds the plugin to the actions of its filter and of its H5ActionFilterAnnotation.
     */
    public void register(H5Plugin plugin) {
        plugins.add(plugin);
        // The filter is a lambda, so each addAction call during getFilter binds the action at
        // once.
        plugin.getFilter(action -> bind(action, plugin));
        H5ActionFilterAnnotation annotation = plugin.getClass().getAnnotation(H5ActionFilterAnnotation.class);
        if (annotation != null) {
            for (String action : annotation.actions()) {
                bind(action, plugin);
            }
        }
    }

    private void bind(String action, H5Plugin plugin) {
        List<H5Plugin> list = actions.get(action);
        if (list == null) {
            actions.put(action, list = new ArrayList<>());
        }
        // An action named in both the filter and the annotation is bound once, so the plugin is
        // not asked twice.
        if (!list.contains(plugin)) {
            list.add(plugin);
        }
    }

    /**
     * True as soon as any plugin is bound, even if that plugin later declines. The dispatcher
     * counts such an action as known.
     */
    public boolean canHandle(String action) {
        return actions.containsKey(action);
    }

    /**
     * Offers the event to every plugin of its action, first to intercept and then to handle;
     * returns true once one of them takes it.
     */
    public boolean handle(H5Event event) throws JSONException {
        List<H5Plugin> list = actions.get(event.getAction());
        if (list == null) {
            return false;
        }
        // Iterates over a copy, so a plugin that registers or releases during the call cannot
        // break the loop.
        for (H5Plugin plugin : new ArrayList<>(list)) {
            if (plugin.interceptEvent(event)) {
                return true;
            }
        }
        // Every interceptor is asked before any handler. With plugins A then B, the order is
        // A.intercept, B.intercept, A.handle, B.handle.
        for (H5Plugin plugin : new ArrayList<>(list)) {
            if (plugin.handleEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls onRelease in registration order, then forgets all bindings, so canHandle is false for
     * every action afterwards.
     */
    public void release() {
        for (H5Plugin plugin : plugins) {
            plugin.onRelease();
        }
        plugins.clear();
        actions.clear();
    }
}
