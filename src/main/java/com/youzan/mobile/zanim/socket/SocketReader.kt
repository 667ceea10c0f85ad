/*
 * Background loop that reads UTF-8 lines from the socket and hands each one, in list order, to
 * every parser. End of stream or a read IOException ends the loop. That failure is reported once
 * through ReadErrorListener, unless close() ran first.
 */
package com.youzan.mobile.zanim.socket

import android.util.Log
import java.io.IOException
import okio.BufferedSource

internal class SocketReader(private val source: BufferedSource, private val parsers: List<LineParser>, private var listener: ReadErrorListener?) : Runnable {

    private var closed: Boolean = false

    override fun run() {
        var line: String?
        while (true) {
            try {
                line = source.readUtf8Line()
                Log.d(TAG, "read = " + line)
                if (line == null) {
                    reportError(IOException("Remote Socket Closed"))
                    break
                }

                for (parser in parsers) {
                    parser.parse(line)
                }

            } catch (e: IOException) {
                Log.e(TAG, "IOException", e)
                reportError(e)
                break
            }

        }
        closeQuietly(source)
    }

    fun close() {
        // Set before the source is closed, so the read failure this causes in run() is not
        // reported.
        closed = true
        closeQuietly(source)
    }

    private fun reportError(e: IOException) {
        if (closed) return

        Log.e(TAG, "Stream Closed", e)
        listener?.onError(e)
    }

    interface ReadErrorListener {
        fun onError(e: IOException)
    }

    companion object {
        private val TAG = SocketReader::class.java.simpleName
    }
}
