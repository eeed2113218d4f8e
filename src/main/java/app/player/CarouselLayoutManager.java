package app.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal {@link LinearLayoutManager} that sizes its children as carousel items.
 */
public final class CarouselLayoutManager extends LinearLayoutManager {

    public final int edgePadding;
    public int lastWidth;
    public int lastHeight;
    public int itemWidth;
    public int itemHeight;
    public int itemSpacing;

    @Nullable
    public LayoutListener layoutListener;

    public CarouselLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
        edgePadding = new DensityHelper(context).toPx(4);
    }

    @Override
    public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        int height = getHeight();
        int width = getWidth();
        // The item size is cached and recomputed only when this manager's size changes or no valid
        // size exists yet. Whichever child is measured at that moment sets the size for all items.
        if (height != lastHeight || width != lastWidth || itemWidth <= 0 || itemHeight <= 0) {
            // Measure with an at-most spec so we can find the ideal size.
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
            // How many items of the measured width fit into our width
            float possibleSplit = (float) getWidth() / (float) child.getMeasuredWidth();
            // If more than one fits, show that whole number of items plus half of the next.
            if (possibleSplit > 1) {
                // With width 1000 and a measured child of 300, the split is 3.33, so 1000 / 3.5
                // gives items of 285. A zero measured width makes the split infinite and itemWidth
                // 0, so the next call measures again.
                itemWidth = (int) ((float) width / (Math.floor(possibleSplit) + .5));
            } else {
                // Else, make the item two thirds of our width
                itemWidth = (int) ((float) width / 1.5f);
            }
            // Always use our height
            itemHeight = height;

            lastWidth = width;
            lastHeight = height;
        }

        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Make the item spacing generally consistent.
        if (child != getChildAt(0)) {
            // Each side gets half of itemSpacing, in dp, so two neighbours add up to roughly the
            // full spacing. Integer division drops an odd remainder.
            layoutParams.leftMargin = DensityHelper.dpToPx(itemSpacing / 2, child.getContext());
        }
        if (child != getChildAt(getChildCount() - 1)) {
            layoutParams.rightMargin = DensityHelper.dpToPx(itemSpacing / 2, child.getContext());
        }
        int hSpec = getChildMeasureSpec(
                width,
                getWidthMode(),
                /* widthPadding */ 0,
                itemWidth,
                canScrollHorizontally());

        // edgePadding is taken off both the top and the bottom.
        int vSpec = getChildMeasureSpec(
                height,
                getHeightMode(),
                /* heightPadding */ edgePadding,
                height - (edgePadding * 2),
                canScrollVertically());
        child.measure(hSpec, vSpec);
    }

    @Override
    public final void onLayoutCompleted(@Nullable RecyclerView.State state) {
        // The listener runs only after the superclass has finished its layout.
        super.onLayoutCompleted(state);
        if (layoutListener != null) {
            layoutListener.onLayoutCompleted();
        }
    }

    public interface LayoutListener {
        void onLayoutCompleted();
    }
}
