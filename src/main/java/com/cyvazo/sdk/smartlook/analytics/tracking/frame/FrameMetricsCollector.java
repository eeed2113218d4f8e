/*
 * Sums per-frame rendering timings from Android frame metrics into static counters and turns them
 * into per-frame averages. startTracking creates two weak maps and registers the single shared
 * FrameMetricsListener on an activity's window. attachListeners adds the listener to further
 * windows that are not yet in the map, and stopTracking unregisters the activity's window and
 * drops both maps. Each callback adds one frame through accumulate and refreshes that window's
 * timestamp, and takeSnapshot averages the totals and then zeroes them. Below API 24 the tracking
 * methods only check their arguments.
 */
package com.cyvazo.sdk.smartlook.analytics.tracking.frame;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.FrameMetrics;
import android.view.Window;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public final class FrameMetricsCollector {

    /**
     * Running totals since the last reset; durations are in milliseconds, and because the fields
     * are static every caller shares them.
     */
    public static int totalFrames;
    public static int jankyFrames;
    public static float totalRenderDuration;
    public static float totalLayoutDuration;
    public static float totalDrawDuration;
    public static float totalGpuDuration;
    public static float totalAnimationDuration;
    /**
     * Weak keys let windows be garbage collected. Both maps are null before startTracking and
     * after stopTracking; while they are null, start-time writes are skipped and lookups return
     * null.
     */
    public static WeakHashMap<Window, Long> windowStartTimes;
    public static WeakHashMap<Window, Window.OnFrameMetricsAvailableListener> frameListeners;

    public static final FrameMetricsCollector INSTANCE = new FrameMetricsCollector();

    // Entry points used by FrameMetricsListener to reach the private handlers
    public static final void accumulateMetrics(FrameMetricsCollector collector, FrameMetrics metrics) {
        collector.accumulate(metrics);
    }

    public static final void updateStartTime(FrameMetricsCollector collector, Window window) {
        collector.recordStartTime(window);
    }

    /**
     * Always returns the same shared instance, so every window reports into one callback.
     */
    private final Window.OnFrameMetricsAvailableListener createListener() {
        return FrameMetricsListener.INSTANCE;
    }

    public final void startTracking(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The fresh maps forget any windows recorded by earlier calls.
            frameListeners = new WeakHashMap<>();
            windowStartTimes = new WeakHashMap<>();

            Window.OnFrameMetricsAvailableListener listener = createListener();
            WeakHashMap<Window, Window.OnFrameMetricsAvailableListener> map = frameListeners;
            if (map != null) {
                map.put(activity.getWindow(), listener);
            }
            Window window = activity.getWindow();
            Objects.requireNonNull(window, "activity.window");
            recordStartTime(window);
            // Handler() binds to the calling thread's looper, so this must run on a looper thread,
            // and callbacks arrive on that thread.
            activity.getWindow().addOnFrameMetricsAvailableListener(listener, new Handler());
        }
    }

    public final void stopTracking(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Window.OnFrameMetricsAvailableListener listener;
            WeakHashMap<Window, Window.OnFrameMetricsAvailableListener> map = frameListeners;
            if (map != null && (listener = map.get(activity.getWindow())) != null) {
                activity.getWindow().removeOnFrameMetricsAvailableListener(listener);
            }
            // Windows added through attachListeners should be passed to removeListener before this
            // call, because once the maps are null their listeners can no longer be found.
            frameListeners = null;
            windowStartTimes = null;
        }
    }

    /**
     * Unregisters the listener but keeps the map entry, so a later attachListeners still treats
     * this window as attached.
     */
    public final void removeListener(Window window) {
        if (window == null) {
            throw new NullPointerException("window");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Window.OnFrameMetricsAvailableListener listener;
            WeakHashMap<Window, Window.OnFrameMetricsAvailableListener> map = frameListeners;
            if (map != null && (listener = map.get(window)) != null) {
                window.removeOnFrameMetricsAvailableListener(listener);
            }
        }
    }

    /**
     * Callbacks for windows attached here run on the main looper, unlike startTracking, which uses
     * a handler on the calling thread.
     */
    private final void attachListener(Window window) {
        Window.OnFrameMetricsAvailableListener listener = createListener();
        WeakHashMap<Window, Window.OnFrameMetricsAvailableListener> map = frameListeners;
        if (map != null) {
            map.put(window, listener);
        }

        recordStartTime(window);

        window.addOnFrameMetricsAvailableListener(listener, new Handler(Looper.getMainLooper()));
    }

    /**
     * Elements that are not Windows are ignored, and windows already in frameListeners are
     * skipped. While the maps are null, every window is attached and nothing is recorded, so
     * repeated calls register the listener again.
     */
    public final void attachListeners(List<Object> windows) {
        if (windows == null) {
            throw new NullPointerException("windows");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ArrayList<Window> filteredWindows = new ArrayList<>();

            for (Object w : windows) {
                Window window = w instanceof Window ? (Window) w : null;
                if (window != null) {
                    filteredWindows.add(window);
                }
            }

            ArrayList<Window> newWindows = new ArrayList<>();

            Iterator iterator = filteredWindows.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Window window = (Window) element;

                WeakHashMap<Window, Window.OnFrameMetricsAvailableListener> allListeners = frameListeners;
                Window.OnFrameMetricsAvailableListener onFrameMetricsAvailableListener = allListeners != null ? allListeners.get(window) : null;

                if (onFrameMetricsAvailableListener == null) {
                    newWindows.add(window);
                }
            }

            for (Window window : newWindows) {
                INSTANCE.attachListener(window);
            }
        }
    }

    /**
     * Clears only the counters; the window maps are left untouched.
     */
    public final void reset() {
        totalFrames = 0;
        jankyFrames = 0;
        totalRenderDuration = 0f;
        totalLayoutDuration = 0f;
        totalDrawDuration = 0f;
        totalGpuDuration = 0f;
        totalAnimationDuration = 0f;
    }

    /**
     * Also called after every reported frame, so the stored value ends up as the time of that
     * window's latest frame.
     */
    private final void recordStartTime(Window window) {
        WeakHashMap<Window, Long> map = windowStartTimes;
        if (map != null) {
            map.put(window, System.currentTimeMillis());
        }
    }

    public final Long getStartTime(Window window) {
        if (window == null) {
            return null;
        }
        WeakHashMap<Window, Long> map = windowStartTimes;
        return map != null ? map.get(window) : null;
    }

    /**
     * The snapshot is built before the reset so that it sees the accumulated totals.
     */
    public static final FrameSnapshot takeSnapshot() {
        FrameSnapshot snapshot = INSTANCE.createSnapshot();
        INSTANCE.reset();

        return snapshot;
    }

    private final void accumulate(FrameMetrics metrics) {
        totalFrames++;

        float totalDuration = readMetricMs(metrics, FrameMetrics.TOTAL_DURATION);
        // Only frames longer than 17 ms count as janky; a frame of exactly 17 ms does not.
        if (totalDuration > 17) {
            jankyFrames++;
        }
        totalRenderDuration += totalDuration;

        float layoutDurationMs = readMetricMs(metrics, FrameMetrics.LAYOUT_MEASURE_DURATION);
        totalLayoutDuration += layoutDurationMs;

        float drawDurationMs = readMetricMs(metrics, FrameMetrics.DRAW_DURATION);
        totalDrawDuration += drawDurationMs;

        // The command-issue time is what feeds the GPU total.
        float gpuDurationMs = readMetricMs(metrics, FrameMetrics.COMMAND_ISSUE_DURATION);
        totalGpuDuration += gpuDurationMs;

        float animCallbacksMs = readMetricMs(metrics, FrameMetrics.ANIMATION_DURATION);
        totalAnimationDuration += animCallbacksMs;
    }

    private final float readMetricMs(FrameMetrics m, int id) {
        // getMetric reports nanoseconds, and 1e-6 converts them to milliseconds, so 20,000,000
        // becomes 20.
        return (float) (1e-6 * m.getMetric(id));
    }

    /**
     * Divides each total by the frame count: 200 frames with 10 janky and 3200 ms of render time
     * give 5% and 16 ms. With zero frames every division is 0/0 in float and yields NaN.
     */
    public final FrameSnapshot createSnapshot() {
        return new FrameSnapshot(
                totalFrames,
                jankyFrames,
                jankyFrames / (float) totalFrames * 100f,
                totalRenderDuration / totalFrames,
                totalLayoutDuration / totalFrames,
                totalDrawDuration / totalFrames,
                totalGpuDuration / totalFrames,
                totalAnimationDuration / totalFrames
        );
    }

}
