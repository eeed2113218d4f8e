// Stands in for Play services Tasks' Task: no server is reached, so every task is complete and successful at once, and listeners are called as they are added.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    public final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
