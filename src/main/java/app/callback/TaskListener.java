/*
 * Callback that receives the TaskHandle it is cancelled through.
 */
package app.callback;

public interface TaskListener {
    void onCancel(TaskHandle handle);
}
