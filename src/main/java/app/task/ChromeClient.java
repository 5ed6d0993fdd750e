package app.task;

import android.view.View;

import app.callback.TaskHandle;

/** The state ActionTask kind 0 works on. */
public final class ChromeClient {
    public TaskHandle taskHandle;
    public View view;
    public Controller controller;
    public Runnable pendingTask;
}
