// Stands in for Play services Tasks' Task: no server is reached, so every task is complete and successful at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    public final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }
}
