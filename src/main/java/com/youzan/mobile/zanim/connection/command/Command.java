package com.youzan.mobile.zanim.connection.command;

/**
 * A command for the connection worker; its type says what to do (0 connect, 1 write, 2 close).
 */
public class Command {
    private final int type;

    public Command(int type) {
        this.type = type;
    }

    /**
     * 0 connect, 1 write, 2 close. Subclasses fix the type in their constructors.
     */
    public int type() {
        return type;
    }
}
