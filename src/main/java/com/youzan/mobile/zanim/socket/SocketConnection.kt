/*
 * Owns one TCP socket. connect() opens it with a 5-second timeout, wraps it in buffered Okio
 * streams, reports state 1 and starts a SocketReader on its own background thread. Any failure to
 * connect, write or read is reported to the listener as state 2. close() marks the connection down
 * and shuts the reader first, so the read error caused by closing is not reported.
 */
package com.youzan.mobile.zanim.socket

import android.net.TrafficStats
import android.os.Build
import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

internal class SocketConnection : SocketReader.ReadErrorListener, Closeable {

    private lateinit var rawSocket: Socket

    private var sink: BufferedSink? = null

    private var source: BufferedSource? = null

    private var listener: ConnectionListener? = null

    private lateinit var reader: SocketReader

    private var connected = false

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Each SocketReader gets this same list, so parsers added after connect() are also seen by the
     * reader.
     */
    private val parsers = arrayListOf<LineParser>()

    fun isConnected() = connected

    fun setListener(listener: ConnectionListener) {
        this.listener = listener
    }

    fun connect(address: String, port: Int) {
        if (connected) return

        try {
            rawSocket = Socket()
            if (Build.VERSION.SDK_INT >= 14) {
                TrafficStats.tagSocket(rawSocket)
            }
            rawSocket.connect(InetSocketAddress(address, port), 5000)
            sink = Okio.buffer(Okio.sink(rawSocket))
            source = Okio.buffer(Okio.source(rawSocket))

            connected = true
            Log.d(TAG, "Connect Success")
            // 1: connected
            listener?.onStateChanged(1)

            reader = SocketReader(source!!, parsers, this)
            executor.submit(reader)
        } catch (e: IOException) {
            Log.e(TAG, "Connect Occured IOException", e)
            closeQuietly(sink)
            closeQuietly(source)
            // 2: connection dropped
            listener?.onStateChanged(2)
        } catch (e: SecurityException) {
            Log.e(TAG, "Connect Occured SecurityException", e)
            closeQuietly(sink)
            closeQuietly(source)
            listener?.onStateChanged(2)
        } finally {
            if (Build.VERSION.SDK_INT >= 14) {
                TrafficStats.untagSocket(rawSocket)
            }
        }
    }

    fun write(data: ByteArray) {
        if (!connected) return

        try {
            sink?.write(data)
            // Flushed on every call, so each line leaves at once instead of waiting in the buffer.
            sink?.flush()
        } catch (e: IOException) {
            Log.e(TAG, "IOException", e)
            // A failed write leaves connected true; only close() clears it.
            listener?.onStateChanged(2)
        }
    }

    override fun onError(e: IOException) {
        Log.e(TAG, "IOException", e)
        listener?.onStateChanged(2)
    }

    override fun close() {
        if (!connected) return

        connected = false
        reader.close()
        closeQuietly(sink)
        closeQuietly(rawSocket)
    }

    fun addParser(parser: LineParser) {
        parsers.add(parser)
    }

    companion object {
        private val TAG = SocketConnection::class.java.simpleName
    }
}
