// Stands in for Play services Tasks' OnCompleteListener; it is also the obfuscated listener the tasks take.
package com.google.android.gms.tasks;

import c.i.a.c.m.c_2;
import c.i.a.c.m.g;

public interface OnCompleteListener<TResult> extends c_2<TResult> {
    void onComplete(Task<TResult> task);

    @Override
    default void a(g<TResult> task) {
        onComplete(task);
    }
}
