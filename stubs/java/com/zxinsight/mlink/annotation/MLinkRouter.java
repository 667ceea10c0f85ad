/*
 * Stand-in for the deep-link SDK's router annotation (com.zxinsight.mlink.annotation): no Maven
 * registry serves it. Kept at run time so the app's router map can read the keys.
 */
package com.zxinsight.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the deep-link keys that open the annotated screen. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkRouter {
    String[] keys();
}
