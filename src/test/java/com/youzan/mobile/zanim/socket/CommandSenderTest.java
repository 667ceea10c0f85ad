/*
 * Checks CommandSender against a line server on local port PEER. It covers connecting, writing
 * commands, handing reply lines to parsers, and reporting state to the listener, where 1 means
 * connected and 2 means dropped or failed.
 */
package com.youzan.mobile.zanim.socket;

import static org.junit.Assert.assertEquals;

import com.youzan.mobile.zanim.connection.command.WriteCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommandSenderTest {
    /** The stand-in server's line peer. */
    static final int PEER = 9870;

    /**
     * The listener and the parser push into blocking queues, so each test can wait with a timeout
     * for the next state or line to arrive asynchronously.
     */
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    private CommandSender sender() {
        CommandSender sender = new CommandSender();
        sender.setListener(states::add);
        sender.addParser(lines::add);
        return sender;
    }

    @Test
    public void writesLinesHandsRepliesToParsersAndReportsDrop() throws Exception {
        CommandSender sender = sender();
        sender.connect("127.0.0.1", PEER);
        assertEquals(Integer.valueOf(1), states.poll(5, TimeUnit.SECONDS));

        sender.enqueue(new WriteCommand("hello 你好"));
        sender.enqueue(new WriteCommand("PING"));
        // Replies come in order: the server answers a line with ACK plus its text, and PING with
        // PONG. The non-ASCII text checks that encoding survives the round trip.
        assertEquals("ACK hello 你好", lines.poll(5, TimeUnit.SECONDS));
        assertEquals("PONG", lines.poll(5, TimeUnit.SECONDS));

        sender.enqueue(new WriteCommand("QUIT"));
        assertEquals(Integer.valueOf(2), states.poll(5, TimeUnit.SECONDS));
        sender.disconnect();
    }

    @Test
    public void connectsAgainAfterAFailedConnect() throws Exception {
        CommandSender sender = sender();
        // Nothing is expected to accept on port 1, so the connect must report 2 within 7 s, and
        // the same sender must then connect and work.
        sender.connect("127.0.0.1", 1);
        assertEquals(Integer.valueOf(2), states.poll(7, TimeUnit.SECONDS));

        sender.connect("127.0.0.1", PEER);
        assertEquals(Integer.valueOf(1), states.poll(5, TimeUnit.SECONDS));
        sender.enqueue(new WriteCommand("again"));
        assertEquals("ACK again", lines.poll(5, TimeUnit.SECONDS));
        sender.disconnect();
    }
}
