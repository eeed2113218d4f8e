/*
 * Prepares captured screen frames for video and covers sensitive views on them. The maximum video
 * size comes from the screen size and density. It is then fitted to a frame's aspect ratio and
 * aligned to multiples of 16. Frames are rotated and scaled separately. collectMaskedViews gathers
 * visible blacklisted views with their rects and drops whitelisted ones. drawMasks then paints
 * those rects onto the frame with one shared paint whose color follows maskColor.
 */
package com.cyvazo.sdk.smartlook.analytics.capture.masking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.cyvazo.sdk.smartlook.di.ServiceLocator
import com.cyvazo.sdk.smartlook.util.DebugUtils
import com.cyvazo.sdk.smartlook.device.DeviceMetrics
import com.cyvazo.sdk.smartlook.util.Logger
import java.lang.ref.WeakReference

internal object ViewMasker {

    private val TAG = VideoSize::class.java.simpleName

    /**
     * Created lazily on first use, taking whatever maskColor holds at that moment.
     */
    private val sensitiveViewPaint by lazy {
        Paint().apply {
            color = maskColor
        }
    }

    var maskColor = Color.BLACK
        set(value) {
            // Reading the paint here forces its lazy creation with the old color before the new
            // one is applied, so the paint and the field end up equal.
            sensitiveViewPaint.color = value
            field = value
        }

    fun computeMaxVideoSize(): VideoSize {
        // Pixels divided by dpi give inches, and multiplying by 200 gives a size at 200 pixels per
        // inch. For example, 1080 px at 420 dpi is about 2.57 in, which becomes 514.
        val ratio = 200f
        // screenSize must already be set, or the !! accesses below throw.
        val screenMetrics = ServiceLocator.instance.resolveScreenLifecycleHandler()

        val width: Int
        val height: Int

        // Orientation 0 keeps the screen axes, any other value swaps them
        when (DeviceMetrics.getOrientation()) {
            0 -> {
                width = (screenMetrics.screenSize!!.x / DeviceMetrics.getXDpi() * ratio).toInt()
                height = (screenMetrics.screenSize!!.y / DeviceMetrics.getYDpi() * ratio).toInt()
            }

            else -> {
                width = (screenMetrics.screenSize!!.y / DeviceMetrics.getYDpi() * ratio).toInt()
                height = (screenMetrics.screenSize!!.x / DeviceMetrics.getXDpi() * ratio).toInt()
            }
        }

        return VideoSize(width, height).also {
            Logger.debug(TAG, "Max video size: ${DebugUtils.describe(it)}")
        }
    }

    /**
     * Only 90 and 270 produce a new rotated bitmap with width and height swapped. Any other value,
     * 180 included, returns the same frame object.
     */
    fun rotateBitmap(frame: Bitmap, orientation: Int): Bitmap {
        return if (orientation == 90 || orientation == 270) {
            val matrix = Matrix().apply {
                postRotate(orientation.toFloat())
            }
            Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, matrix, true)
        } else {
            frame
        }
    }

    /**
     * Scales to the exact size without keeping the aspect ratio, so the size should come from
     * fitVideoSize.
     */
    fun scaleBitmap(frame: Bitmap, videoSize: VideoSize) =
        Bitmap.createScaledBitmap(frame, videoSize.width, videoSize.height, true)

    /**
     * Fit [maxVideoSize] to the aspect ratio of [frame]
     */
    fun fitVideoSize(maxVideoSize: VideoSize, frame: Bitmap): VideoSize {
        val bitmapRatio = frame.width.toFloat() / frame.height
        val videoRatio = maxVideoSize.width.toFloat() / maxVideoSize.height

        var width = maxVideoSize.width
        var height = maxVideoSize.height

        // Shrinks whichever side is too long for the frame's ratio. Example: a 514x1000 maximum
        // (ratio 0.514) and a 1080x1920 frame (0.5625) keep width 514 and get height 514/0.5625 =
        // 913.
        if (videoRatio > bitmapRatio) {
            width = (maxVideoSize.height * bitmapRatio).toInt()
        } else {
            height = (maxVideoSize.width / bitmapRatio).toInt()
        }

        return alignVideoSize(width, height)
    }

    fun drawMasks(
        frame: Bitmap,
        preDrawSensitiveViews: Map<View, Rect>,
        afterDrawSensitiveViews: Map<View, Rect>
    ): Bitmap {
        // Draws straight onto the given bitmap, so it must be mutable; it is changed in place and
        // returned.
        with(Canvas(frame)) {
            // Combine with the pre-draw rect of the same view when there is one
            afterDrawSensitiveViews.entries.map {
                // Views present only in the pre-draw map are never painted.
                findMatchingRect(it, preDrawSensitiveViews) ?: it.value
            }.forEach {
                drawRect(it, sensitiveViewPaint)
            }
        }
        return frame
    }

    /**
     * Collect mapping of blacklisted views and views of blacklisted classes with their screen position.
     * Only visible views are collected, whitelisted views are removed
     */
    fun collectMaskedViews(
        rootView: View,
        blacklistedViews: List<WeakReference<View>>,
        whitelistedViews: List<WeakReference<View>>,
        blacklistedClasses: List<Class<*>>
    ): MutableMap<View, Rect> {
        // Keyed by view, so a view matched both by reference and by class appears once, and the
        // class pass's rect replaces the earlier one.
        val resultViews = mutableMapOf<View, Rect>()

        // Blacklisted view references
        resultViews.putAll(collectVisibleViews(rootView, blacklistedViews))

        // Blacklisted view classes
        resultViews.putAll(collectViewsByClass(rootView, blacklistedClasses))

        // Remove whitelisted
        removeViews(rootView, whitelistedViews, resultViews)

        return resultViews
    }

    private fun removeViews(rootView: View, viewReferences: List<WeakReference<View>>, mutatedViewMap: MutableMap<View, Rect>) {
        // Only whitelisted views that are found and visible are looked up. Since the result holds
        // only visible views, this is enough to remove them.
        val viewsMap = collectVisibleViews(rootView, viewReferences)
        viewsMap.forEach { (key, _) ->
            mutatedViewMap.remove(key)
        }
    }

    private fun collectVisibleViews(rootView: View, viewReferences: List<WeakReference<View>>): MutableMap<View, Rect> {
        // Cleared weak references and views not found under the root are dropped. The cast
        // requires rootView to be a ViewGroup.
        return viewReferences
            .mapNotNull { it.get() }
            .mapNotNull {
                ActivityNames.findView(rootView as ViewGroup, it)
            }
            .filter {
                it.visibility == View.VISIBLE
            }
            .associateWithTo(mutableMapOf<View, Rect>()) {
                ActivityNames.getViewRect(it)
            }
            .run {
                toMutableMap()
            }
    }

    private fun collectViewsByClass(rootView: View, classes: List<Class<*>>): MutableMap<View, Rect> {
        return classes.flatMap {
            ActivityNames.findViewsByClass(rootView, it)
        }
            .filter {
                it.visibility == View.VISIBLE
            }
            .associateWithTo(mutableMapOf<View, Rect>()) {
                ActivityNames.getViewRect(it)
            }
            .run {
                toMutableMap()
            }
    }

    private fun findMatchingRect(entry: Map.Entry<View, Rect>, map: Map<View, Rect>): Rect? {
        // Linear search using view equality; returns null when the view has no pre-draw rect.
        return map.entries.find { entry.key == it.key }?.let {
            ActivityNames.combineRects(it.value, entry.value)
        }
    }

    /**
     * Example: 515x913 becomes 516x914, then 512x912. Any side below 16 ends up 0.
     */
    private fun alignVideoSize(width: Int, height: Int): VideoSize {
        // Round odd sizes up to an even number
        val evenWidth = if (width % 2 == 1) width + 1 else width
        val evenHeight = if (height % 2 == 1) height + 1 else height

        // Round down to a multiple of 16
        val alignedWidth = evenWidth - evenWidth % 16
        val alignedHeight = evenHeight - evenHeight % 16

        return VideoSize(alignedWidth, alignedHeight)
    }
}
