/*
 * Plain view model with no logic; pending, failed and mine are separate flags set by whoever
 * builds it.
 */
package chat;

/**
 * One chat line of an alarm: a message from the server, or one of ours still queued (pending) or
 * refused by the server (failed).
 */
public class ChatMessage {

    public String id;
    public String text;
    public String createdAt;
    /** Written by this user. */
    public boolean mine;
    public boolean pending;
    public boolean failed;
}
