/*
 * Checks that PluginManager dispatch honours both the event code a plugin asks for and the filter
 * passed with the event.
 */
package com.ut.mini.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /**
     * Builds a plugin for event code 7 that records name:value for each event it gets.
     */
    private static EventPlugin plugin(final String name, final List<String> got) {
        return new EventPlugin() {
            @Override
            public int[] getEventCodes() {
                return new int[]{7};
            }

            @Override
            public void handleEvent(int eventCode, Object object) {
                got.add(name + ":" + object);
            }
        };
    }

    @Test
    public void eventGoesOnlyToThePluginsItsFilterAccepts() {
        List<String> got = new ArrayList<>();
        final EventPlugin refused = plugin("refused", got);
        PluginManager.getInstance().registerPlugin(refused);
        PluginManager.getInstance().registerPlugin(plugin("accepted", got));

        // The filter turns away only the first plugin, by identity, and gives the same value to
        // each plugin it accepts.
        PluginManager.getInstance().dispatchPluginEvent(7, new EventFilter() {
            @Override
            public boolean accept(EventPlugin owner) {
                return owner != refused;
            }

            @Override
            public Object getValue(EventPlugin owner) {
                return "v";
            }
        });
        // Neither plugin here asks for code 8, so this dispatch must add nothing.
        PluginManager.getInstance().dispatchPluginEvent(8, new EventFilter() {
        });
        assertEquals("[accepted:v]", got.toString());
    }
}
