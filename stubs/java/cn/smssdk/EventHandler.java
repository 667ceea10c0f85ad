/*
 * Stand-in for the SMS SDK's event callback (cn.smssdk): no Maven registry serves it.
 */
package cn.smssdk;

/** Told after each SMS request: result -1 is done, 0 is an error whose data is a Throwable. */
public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
