// Stands in for Adjust's ActivityHandler onPause task.
package com.adjust.sdk;

public class PauseTask implements Runnable {
    public final ActivityHandler handler;

    public PauseTask(ActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.pauseCount++;
    }
}
