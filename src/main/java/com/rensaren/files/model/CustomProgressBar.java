package com.rensaren.files.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress bar of the current download; it reports each new value to its listener.
 */
public class CustomProgressBar extends View {

    public int progress;
    public ProgressChangeListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface ProgressChangeListener {
        void onProgressChanged(int progress);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3D7BF7);
    }

    public void setOnProgressChangedListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this.progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
