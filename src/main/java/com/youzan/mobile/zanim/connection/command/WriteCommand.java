package com.youzan.mobile.zanim.connection.command;

/**
 * Write one line of content to the connection (type 1).
 */
public class WriteCommand extends Command {
    private final String content;

    public WriteCommand(String content) {
        // Type 1 is fixed here; content is the one line to write.
        super(1);
        this.content = content;
    }

    public String content() {
        return content;
    }
}
