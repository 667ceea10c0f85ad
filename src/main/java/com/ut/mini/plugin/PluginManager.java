package com.ut.mini.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugin chain: each event goes to the plugins registered for its code that the event's
 * filter accepts, each getting the value the filter gives it.
 */
public final class PluginManager {
    private static final PluginManager instance = new PluginManager();
    /**
     * Copy-on-write, so a dispatch walks a snapshot of the list while plugins register from other
     * threads.
     */
    private final List<EventPlugin> plugins = new CopyOnWriteArrayList<>();

    public static PluginManager getInstance() {
        return instance;
    }

    public void registerPlugin(EventPlugin plugin) {
        // Registering the same plugin again does nothing. Its owner is set before it joins the
        // chain.
        if (!plugins.contains(plugin)) {
            plugin.setOwner(this);
            plugins.add(plugin);
        }
    }

    public void dispatchPluginEvent(int eventCode, EventFilter filter) {
        for (EventPlugin plugin : plugins) {
            // Plugins are tried in registration order. The filter is asked only about plugins that
            // list this code.
            if (handles(plugin, eventCode) && filter.accept(plugin)) {
                plugin.handleEvent(eventCode, filter.getValue(plugin));
            }
        }
    }

    private static boolean handles(EventPlugin plugin, int eventCode) {
        int[] codes = plugin.getEventCodes();
        // A plugin with no code list handles no event.
        if (codes != null) {
            for (int c : codes) {
                if (c == eventCode) {
                    return true;
                }
            }
        }
        return false;
    }
}
