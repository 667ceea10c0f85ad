/*
 * Stand-in for the deep-link SDK's entry point (com.zxinsight): no Maven registry serves it. It
 * keeps the configuration it is given.
 */
package com.zxinsight;

/** Starts the deep-link SDK with a configuration. */
public class MagicWindowSDK {
    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
