/*
 * Holds process-wide executors so callers can move work off the main thread and post results back
 * to it. Work sent through runInBackground shares the single disk thread, so those tasks run one
 * at a time in submission order.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors: two single-thread background executors and one that posts to the main thread.
 */
public abstract class AppExecutors {

    public static final Executor diskIo = Executors.newSingleThreadExecutor();

    public static final Executor networkIo = Executors.newSingleThreadExecutor();

    public static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            // mainHandler is read only when execute runs, after the class has loaded, so it being
            // declared below this executor is not a problem.
            mainHandler.post(command);
        }
    };

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(@NonNull Runnable r) {
        diskIo.execute(r);
    }

}
