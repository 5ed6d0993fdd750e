package app.web;

/** Posted on the event bus when a full-screen view starts. */
public final class ClientEvent {
    /**
     * The code is only carried, and nothing in this class interprets it.
     */
    public final int code;

    public ClientEvent(int code) {
        this.code = code;
    }
}
