/*
 * Stand-in for the analytics log SDK's field names (com.alibaba.mtl.log.model): no Maven registry
 * serves it. A field's toString() is its key in an event's map.
 */
package com.alibaba.mtl.log.model;

/** Keys of an analytics event's fields. */
public enum LogField {
    EVENTID, ARG3
}
