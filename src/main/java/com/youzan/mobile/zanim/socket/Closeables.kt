package com.youzan.mobile.zanim.socket

import java.io.Closeable

/**
 * Closes c, ignoring null and any error on close.
 */
fun closeQuietly(c: Closeable?) {
    try {
        // Errors on close are swallowed, so this can run in finally blocks without masking an
        // earlier error.
        c?.close()
    } catch (e: Exception) {
    }
}
