/*
 * Writes the library's log lines under one tag. Errors are logged at once on the calling thread.
 * Debug messages are logged only while the debug switch is on, and they are posted to the main
 * looper, so they appear later and in post order. Both paths build the same text: an optional
 * "[prefix] " followed by the message, with null shown as empty.
 */
package com.youzan.mobile.growinganalytics

import android.os.Handler
import android.os.Looper
import android.util.Log

internal class Logger {

    companion object {

        fun error(message: String?) {
            error(null, message)
        }

        fun error(prefix: String?, message: String?) {
            Log.e(LogSettings.TAG, "${if (prefix == null) "" else "[$prefix] "}${message ?: ""}")
        }

        fun debugAsync(message: String?) {
            debugAsync(null, message)
        }

        fun debugAsync(prefix: String?, message: String?) {
            if (LogSettings.debugSwitch.isOn()) {
                // A new main-looper Handler is made for each message. The switch is checked when
                // the message is posted, not when the task runs.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(LogTask(prefix, message))
            }
        }

        private class LogTask(private val prefix: String?, private val message: String?) : Runnable {
            override fun run() {
                Log.d(LogSettings.TAG, "${if (prefix == null) "" else "[$prefix] "}${message ?: ""}")
            }
        }

    }

}
