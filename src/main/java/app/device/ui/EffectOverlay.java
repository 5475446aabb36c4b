/*
 * Builds a full-screen layer over the activity content. The layer holds a walking animal image, a
 * covering glass image and two sound players. startAnimation moves the animal with a view property
 * animation, while ImageAnimator on a separate thread swaps the walk frames and then runs the end
 * callback. Membership in the static instances list marks a layer as active. A layer leaves the
 * list when setShown(false) hides it or when it is detached from its window, and after that the
 * end listener is skipped.
 */
package app.device.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.analytics.AnalyticsHelper;
import app.kit.base.device.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over the activity content: the animal image walks across it and the glass image covers
 * it. While it is in instances a screen tap starts no other effect.
 */
public class EffectOverlay {
	/**
	 * Every access shown synchronizes on the list itself.
	 */
	public static final List<EffectOverlay> instances = new ArrayList<>();

	public final List<Drawable> frames;
	public final FrameLayout layout;
	public final ImageView animalView;
	public final ImageView glassView;
	public final ActivityLifecycleTask.SoundPlayer animalSound;
	public final ActivityLifecycleTask.SoundPlayer endSound;
	public final int width;
	public final int height;
	public final int imageSize;

	/**
	 * Adds the layer to the activity content at once. With touchThrough set, taps pass to the views
	 * below.
	 */
	public EffectOverlay(final Activity activity, final List<Drawable> frames, final Drawable glass, final int animalRaw,
			final int glassRaw, final boolean touchThrough, final float imageSizePercent) {
		this.frames = frames;
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The size is read once, here. The content must already be laid out, or both values are 0
		// and so is imageSize. Content of 1080 by 1920 at 25 percent gives a 270 px image.
		width = content.getWidth();
		height = content.getHeight();
		// The image is a square, a percentage of the shorter screen side.
		imageSize = (int) (Math.min(width, height) * imageSizePercent / 100f);
		layout = new FrameLayout(activity);
		// A clickable layer consumes taps. An unclickable one lets touches fall through to the
		// views below.
		layout.setClickable(!touchThrough);
		final Handler handler = new Handler(Looper.getMainLooper());
		animalView = new ImageView(activity) {
			/**
			 * ImageAnimator posts its frames here; the main handler runs them even after the layer
			 * is removed, so the animator thread always comes to its end.
			 */
			@Override
			public boolean post(final Runnable action) {
				return handler.post(action);
			}
		};
		// The image stays hidden until startAnimation places it, so it never shows at the layer's
		// top-left corner.
		animalView.setVisibility(View.INVISIBLE);
		layout.addView(animalView, new FrameLayout.LayoutParams(imageSize, imageSize));
		glassView = new ImageView(activity);
		glassView.setImageDrawable(glass);
		glassView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The glass image stays GONE until setShown(true).
		glassView.setVisibility(View.GONE);
		layout.addView(glassView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A layer that leaves the window (the activity ends) no longer blocks the next tap.
		layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(final View v) {
			}

			@Override
			public void onViewDetachedFromWindow(final View v) {
				remove();
			}
		});
		// The layer is appended after the existing content children, so it is drawn over them.
		content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		animalSound = new ActivityLifecycleTask.SoundPlayer(activity, animalRaw);
		endSound = new ActivityLifecycleTask.SoundPlayer(activity, glassRaw);
	}

	/**
	 * Walks the animal from fromX to toX (0 = just off the left edge, 0.5 = centred, 1 = just off
	 * the right edge) and from startYPct to finishYPct percent of the height. speed 1 takes 2.4 s;
	 * a larger speed is faster. The listener is called at the end unless the layer was removed.
	 */
	public void startAnimation(final float speed, final boolean mirrored, final float fromX, final float toX,
			final float startYPct, final float finishYPct, final int delay, final AnimationHelper.FinishListener listener) {
		// Frames last 80 ms at speed 1 and 40 ms at speed 2. With 15 frames at speed 1, the walk
		// lasts 2 × 15 × 80 = 2400 ms.
		final long interval = (long) (80 / speed);
		// Two full frame cycles, so the walk ends on the first frame.
		final long duration = 2L * frames.size() * interval;
		// x maps 0 to -imageSize, fully off the left edge, and 1 to width, fully off the right.
		// With width 1080 and image 270, fromX 0.5 gives 405, which centres the image.
		animalView.setX(fromX * (width + imageSize) - imageSize);
		// The image is centred vertically on the given percentage, so 50% of 1920 minus 135 gives
		// 825.
		animalView.setY(height * startYPct / 100f - imageSize / 2f);
		animalView.setVisibility(View.VISIBLE);
		// The movement and the frame thread use the same delay and duration.
		animalView.animate()
				.x(toX * (width + imageSize) - imageSize)
				.y(height * finishYPct / 100f - imageSize / 2f)
				.setStartDelay(delay).setDuration(duration)
				.setInterpolator(new LinearInterpolator()).start();
		final ImageAnimator animator = new ImageAnimator(frames, duration, animalView, mirrored, interval, new Runnable() {
			@Override
			public void run() {
				final boolean live;
				// If the layer was removed in the meantime, by hiding or by detaching, the
				// listener is skipped and a finished screen is not called back.
				synchronized (instances) {
					live = instances.contains(EffectOverlay.this);
				}
				if (live) {
					listener.onFinished();
				}
			}
		});
		// ImageAnimator sleeps between frames, so it runs on its own thread.
		AnalyticsHelper.startDelayedThread(delay, animator);
	}

	/**
	 * true shows the glass image; false removes the layer, so the next tap starts a new effect.
	 */
	public void setShown(final boolean shown) {
		if (shown) {
			glassView.setVisibility(View.VISIBLE);
		}
		else {
			// The active mark is dropped first and then the layer is detached. The detach
			// listener's second remove then finds nothing.
			remove();
			final ViewParent parent = layout.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(layout);
			}
		}
	}

	/**
	 * Removing a layer that is not in the list changes nothing, so this can run more than once.
	 */
	private void remove() {
		synchronized (instances) {
			instances.remove(this);
		}
	}
}
