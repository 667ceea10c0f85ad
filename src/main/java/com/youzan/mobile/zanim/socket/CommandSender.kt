/*
 * Serializes socket work for one connection onto a single background thread. connect() makes a
 * fresh queue, puts a connect command first and starts a CommandWorker that takes commands in
 * order: connect, write one line, or close. The worker stops on a close command, a failed connect
 * or any exception, then clears its queue. The sender's connected flag keeps connect() and
 * disconnect() from running twice. State changes from SocketConnection are passed on to the
 * registered listener.
 */
package com.youzan.mobile.zanim.socket

import android.util.Log
import com.youzan.mobile.zanim.connection.command.Command
import com.youzan.mobile.zanim.connection.command.ConnectCommand
import com.youzan.mobile.zanim.connection.command.WriteCommand
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class CommandSender {

    companion object {
        val TAG = CommandSender::class.java.simpleName
    }

    private val connection = SocketConnection()

    /**
     * Sender-side flag, set by connect() and cleared by disconnect() or a failed connect. It can
     * differ from connection.isConnected() while commands are still queued.
     */
    private var connected = false

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Replaced on each connect(). Calling enqueue() before the first connect() throws, because the
     * queue is still uninitialized.
     */
    private lateinit var commands: LinkedBlockingQueue<Command>

    private var listener: ConnectionListener? = null

    init {
        // Told of each state first: a failed connect frees the sender for the next connect().
        connection.setListener(object : ConnectionListener {
            override fun onStateChanged(state: Int) {
                if (state == 2 && !connection.isConnected()) connected = false
                listener?.onStateChanged(state)
            }
        })
    }

    fun isConnected() = connection.isConnected()

    private fun closeSocket() {
        connection.close()
    }

    fun enqueue(command: Command) {
        commands.offer(command)
    }

    fun disconnect() {
        if (connected) {
            connected = false
            // type 2: disconnect
            enqueue(Command(2))
        }
    }

    fun connect(address: String, port: Int) {
        if (connected) return
        connected = true
        commands = LinkedBlockingQueue<Command>()
        //send connect message to message queue
        enqueue(ConnectCommand(address, port))
        //start worker to run
        executor.submit(CommandWorker(commands))
    }

    fun setListener(listener: ConnectionListener) {
        this.listener = listener
    }

    fun addParser(parser: LineParser) {
        connection.addParser(parser)
    }

    inner class CommandWorker(private val queue: LinkedBlockingQueue<Command>) : Runnable {

        override fun run() {
            retryWithPreviousCommand@ while (true) {
                try {
                    val command = queue.take()
                    when (command.type()) {
                        0 -> {
                            val host = (command as ConnectCommand).host()
                            val port = command.port()
                            connection.connect(host, port)
                            if (!connection.isConnected()) {
                                break@retryWithPreviousCommand
                            }
                        }
                        1 -> {
                            // Each command is sent as one line: content "hi" goes out as the bytes
                            // of hi\r\n.
                            val content = (command as WriteCommand).content() + "\r\n"
                            Log.d(TAG, "write = " + content)
                            connection.write(content.toByteArray())
                        }
                        2 -> {
                            closeSocket()
                            break@retryWithPreviousCommand
                        }
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error occured", e)
                    break
                }

            }
            queue.clear()
            Log.d(TAG, "command queue exist")
        }
    }
}
