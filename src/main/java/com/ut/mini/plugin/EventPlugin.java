/*
 * Base for plugins that name the event codes they handle, receive those events, and hold one
 * PluginManager owner.
 */
package com.ut.mini.plugin;

public abstract class EventPlugin {
    private PluginManager owner = null;

    void setOwner(PluginManager owner){
        this.owner = owner;
    }

    public abstract int[] getEventCodes();

    public abstract void handleEvent(int eventCode, Object object);

    public void reset(){}

}
