/*
 * Immutable connect request: the super call fixes type 0 in Command, and the two accessors hand
 * back the host and port given to the constructor.
 */
package com.youzan.mobile.zanim.connection.command;

/**
 * Connect to host:port (type 0).
 */
public class ConnectCommand extends Command {
    private final String host;
    private final int port;

    public ConnectCommand(String host, int port) {
        super(0);
        this.host = host;
        this.port = port;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }
}
