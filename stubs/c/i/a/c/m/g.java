// Stands in for Play services Tasks' Task (obfuscated name): complete and successful at once, so listeners are called as they are added.
package c.i.a.c.m;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class g<TResult> extends Task<TResult> {

    public g(TResult result) {
        super(result);
    }

    // isSuccessful
    public boolean d() {
        return isSuccessful();
    }

    // addOnCompleteListener
    public g<TResult> a(c_2<TResult> listener) {
        listener.a(this);
        return this;
    }

    // addOnSuccessListener(Activity, listener)
    public g<TResult> a(Activity activity, OnSuccessListener<TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
