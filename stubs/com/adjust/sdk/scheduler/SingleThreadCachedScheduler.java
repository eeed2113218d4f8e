// Stands in for Adjust's scheduler.SingleThreadCachedScheduler: the tasks are small, so they run in order as submitted.
package com.adjust.sdk.scheduler;

public class SingleThreadCachedScheduler implements ThreadExecutor {
    @Override
    public synchronized void submit(Runnable task) {
        task.run();
    }
}
