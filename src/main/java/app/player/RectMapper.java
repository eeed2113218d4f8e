/*
 * Holds a DensityHelper built from the context, plus several reusable Rect buffers that all start
 * empty. scaleRect runs each edge of a source rect through the helper and writes it into a
 * destination, so callers can convert rects without allocating. Only scaledRect has a getter; the
 * other buffers are read through their public fields.
 */
package app.player;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class RectMapper {

	@NonNull
	public final DensityHelper displayScaler;
	@NonNull
	public final Rect windowRect;
	@NonNull
	public final Rect contentRect;
	@NonNull
	public final Rect paddingRect;
	@NonNull
	public final Rect scaledRect;
	@NonNull
	public final Rect marginRect;
	@NonNull
	public final Rect insetRect;
	@NonNull
	public final Rect outRect;
	@NonNull
	public final Rect tempRect;

	public RectMapper(@NonNull Context context)
	{
		this.displayScaler = new DensityHelper(context);
		this.windowRect = new Rect();
		this.contentRect = new Rect();
		this.paddingRect = new Rect();
		this.scaledRect = new Rect();
		this.marginRect = new Rect();
		this.insetRect = new Rect();
		this.outRect = new Rect();
		this.tempRect = new Rect();
	}

	@NonNull
	public Rect getScaledRect()
	{
		return scaledRect;
	}

	/**
	 * Each edge is read from src just before the same edge of dst is written, so src and dst may
	 * be the same Rect.
	 */
	public final void scaleRect(@NonNull Rect src, @NonNull Rect dst)
	{
		dst.left = displayScaler.scale(src.left);
		dst.top = displayScaler.scale(src.top);
		dst.right = displayScaler.scale(src.right);
		dst.bottom = displayScaler.scale(src.bottom);
	}


}
