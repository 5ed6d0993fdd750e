/*
 * Mutable holder for a single TaskListener.
 */
package app.callback;

public final class TaskHandle {
    public TaskListener listener;
}
