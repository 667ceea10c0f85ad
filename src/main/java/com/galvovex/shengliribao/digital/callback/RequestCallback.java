package com.galvovex.shengliribao.digital.callback;

import java.lang.reflect.Method;

/**
 * Result of a request: onStart, then onSuccess, or a failure. The failure has three names
 * (onFail, onFailure, onError) and the end two (onFinish, onComplete); whichever failure name a
 * caller fires, the failure hook the implementer overrides runs once, followed by the end hook.
 */
public interface RequestCallback<T> {

    default void onStart() {
    }

    void onSuccess(T result);

    default void onFail(T result) {
        Failures.fire(this, "onFail", result);
    }

    default void onFailure(T result) {
        Failures.fire(this, "onFailure", result);
    }

    default void onError(T result) {
        Failures.fire(this, "onError", result);
    }

    default void onFinish() {
        onComplete();
    }

    default void onComplete() {
    }

    /** Hands a failure fired under one name to the failure names the callback overrides. */
    final class Failures {
        private Failures() {
        }

        @SuppressWarnings("unchecked")
        static void fire(RequestCallback callback, String fired, Object result) {
            // The fired name is skipped: its default body is what called fire, so calling it again
            // would loop. An override reached through a bridge counts as overriding.
            if (!"onFail".equals(fired) && overrides(callback, "onFail")) callback.onFail(result);
            if (!"onFailure".equals(fired) && overrides(callback, "onFailure")) callback.onFailure(result);
            if (!"onError".equals(fired) && overrides(callback, "onError")) callback.onError(result);
            // onFinish runs once, after the failure hooks; by default it runs onComplete.
            callback.onFinish();
        }

        private static boolean overrides(RequestCallback callback, String name) {
            try {
                // For a RequestCallback<String> override, the erased onFail(Object) is a bridge
                // declared in the implementer's class.
                Method m = callback.getClass().getMethod(name, Object.class);
                return m.getDeclaringClass() != RequestCallback.class;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
    }
}
