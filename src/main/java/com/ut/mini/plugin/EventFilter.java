/*
 * Base for filters that accept every plugin by default and return one stored value.
 */
package com.ut.mini.plugin;

public abstract class EventFilter {

    private Object value;


    public boolean accept(EventPlugin owner){
        return true;
    }

    public Object getValue(EventPlugin owner){
        return this.value;
    }

}
