// Stands in for Adjust's ActivityHandler onResume task.
package com.adjust.sdk;

public class ResumeTask implements Runnable {
    public final ActivityHandler handler;

    public ResumeTask(ActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.resumeCount++;
    }
}
