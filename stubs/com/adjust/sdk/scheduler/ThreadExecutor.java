// Stands in for Adjust's scheduler.ThreadExecutor.
package com.adjust.sdk.scheduler;

public interface ThreadExecutor {
    void submit(Runnable task);
}
