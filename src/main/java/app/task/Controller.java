/*
 * start sets active whatever its arguments are. isActive reports the flag, and nothing here clears
 * it.
 */
package app.task;

/** What ActionTask kind 0 starts. */
public final class Controller {
    public boolean active;
    public Object pendingRequest;

    public boolean isActive() {
        return active;
    }

    public void start(int x, int y, boolean animate, boolean immediate) {
        active = true;
    }
}
