/*
 * Binds image requests to ImageViews through a shared weak map from view to the request it is
 * waiting for. loadInto runs on the main thread and either shows a bitmap the request already
 * holds or records the pairing and hands a BitmapLoadTask to the disk IO executor. loadBitmaps
 * must run off the main thread and fetches a bitmap for each request that lacks one. A ViewUpdater
 * later applies the result only if the view is still paired with that same request, so a view
 * rebound in the meantime ignores stale loads.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.player.ImageRequest;

public class ImageTarget {

	/**
	 * Weak keys let a collected view drop out of the map on its own; each entry holds the latest
	 * request still pending for that view.
	 */
	@NonNull
	public final static WeakHashMap<ImageView, ImageRequest> targetsByView = new WeakHashMap<>();
	@NonNull
	public final List<ImageRequest> requests;
	@Nullable
	public Callback callback;
	public boolean preferCache;

	public ImageTarget(@NonNull List<ImageRequest> requests)
	{
		this.requests = requests;
	}

	@NonNull
	public static ImageTarget forRequest(@NonNull ImageRequest request)
	{
		List<ImageRequest> requests = new ArrayList<>();
		requests.add(request);
		return new ImageTarget(requests);
	}

	@NonNull
	public static ImageTarget forRequests(@NonNull List<ImageRequest> requests)
	{
		return new ImageTarget(requests);
	}

	@WorkerThread
	public void loadBitmaps(@NonNull Context context)
	{
		// Called on the main thread it returns silently and loads nothing, so callers must run it
		// on a worker.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return;
		}
		Context app = context.getApplicationContext();

		ImageLoader imageLoader;
		// Both branches build the same loader type; preferCache only chooses the flag passed to
		// it.
		if (preferCache) {
			imageLoader = new BitmapLoader(true);
		} else {
			imageLoader = new BitmapLoader(false);
		}

		for (ImageRequest request : requests) {
			// Requests that already hold a bitmap are skipped, so calling this again does not
			// reload them.
			if (request.getBitmap() != null) {
				continue;
			}

			Bitmap bmp = (Bitmap) imageLoader.load(request.url, app);
			if (bmp != null) {
				request.setBitmap(bmp);
				// Both sizes are overwritten when either one is zero, e.g. width 0 and height 200
				// with a 640x480 bitmap become 640x480; a null load leaves the request unchanged.
				if (request.height == 0 || request.width == 0) {
					request.height = bmp.getHeight();
					request.width = bmp.getWidth();
				}
			}
		}

	}

	public final void postCallback()
	{
		if (callback == null) {
			return;
		}
		Runnable task = new ViewUpdater(this);
		AppExecutors.mainExecutor.execute(task);
	}

	@UiThread
	public static void loadInto(@NonNull ImageRequest request, @NonNull ImageView view)
	{
		// Off the main thread this returns silently and the view is left as it was.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}

		ImageRequest old = targetsByView.get(view);
		if (old == request) {
			// The view is already bound to this request.
			return;
		}

		// The old pairing is dropped first, so a pending load for the previous request can no
		// longer reach this view.
		targetsByView.remove(view);

		if (request.getBitmap() != null) {
			Bitmap bmp = request.getBitmap();
			if (view instanceof FadingImageView) {
				((FadingImageView) view).setBitmap(bmp, true);
			} else {
				view.setImageBitmap(bmp);
			}
			return;
		}

		// The view is recorded only when a load is needed; a bitmap that is already present is set
		// above without an entry.
		targetsByView.put(view, request);
		// The queued task holds the view only weakly, so it does not keep a discarded view alive.
		WeakReference<ImageView> viewRef = new WeakReference<>(view);

		ImageTarget target = ImageTarget.forRequest(request);
		target.callback = new TargetHolder(viewRef, request);
		Context context = view.getContext();

		if (target.requests.isEmpty()) {
			if (target.callback != null) {
				Runnable task = new ViewUpdater(target);
				AppExecutors.mainExecutor.execute(task);
			}
		} else {
			Context app = context.getApplicationContext();
			Runnable task = new BitmapLoadTask(target, app);
			AppExecutors.diskIo.execute(task);
		}
	}

	public interface Callback
	{

	}

}
