/*
 * Plays raw sound resources through MediaPlayer and ties their stopping to the activity lifecycle.
 * play posts player creation to the main thread after a delay, and only a created player joins the
 * shared players list. finish is reached through completion, an error or stopAll. It releases the
 * player, removes it from the list and reports the outcome to the callback. stopOnPause, set by
 * registerLifecycle, decides whether pause and stop end all playback; destroy always ends it.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.controller.ActivityController;
import app.textutil.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays short raw sounds. As an ActivityController it stops and releases the playing sounds when
 * the activity pauses or stops (once an activity has registered) and when it is destroyed.
 */
public class ActivityLifecycleTask implements ActivityController {
	/**
	 * Players holding a MediaPlayer; a player leaves the list when it finishes.
	 */
	public static final List<SoundPlayer> players = new ArrayList<>();
	public static boolean stopOnPause = false;

	/**
	 * Only the flag is recorded and the activity is not kept, so the setting applies to every
	 * instance at once.
	 */
	public static void registerLifecycle(final Activity activity, final boolean stopOnPause) {
		ActivityLifecycleTask.stopOnPause = stopOnPause;
	}

	public static void stopAll() {
		final SoundPlayer[] playing;
		synchronized (players) {
			// The snapshot is taken under the lock because finish removes entries from players
			// while the loop runs.
			playing = players.toArray(new SoundPlayer[0]);
		}
		for (final SoundPlayer soundPlayer : playing) {
			// Passing false tells each callback the sound was stopped rather than played to its
			// end.
			soundPlayer.finish(false);
		}
	}

	@Override
	public void onPause() {
		if (stopOnPause) {
			stopAll();
		}
	}

	@Override
	public void onStop(final Context ctx) {
		if (stopOnPause) {
			stopAll();
		}
	}

	@Override
	public void onDestroy() {
		stopAll();
	}

	public interface PlaybackCallback {
		void onPlayerCreated(MediaPlayer mediaPlayer);

		/**
		 * Called once the player is created; starting it is left to the callback. The player is
		 * null when it could not be created.
		 */
		void onReady(SoundPlayer soundPlayer);

		/**
		 * pass is true when the sound played to its end, false on an error or a stop.
		 */
		void onFinished(SoundPlayer soundPlayer, boolean pass);
	}

	public static class SoundPlayer {
		public final Context context;
		public final int raw;
		public MediaPlayer player;
		/**
		 * Must be set before play.
		 */
		public PlaybackCallback callback;

		public SoundPlayer(final Context context, final int raw) {
			this.context = context;
			this.raw = raw;
		}

		/**
		 * Creates the player on the UI thread after delay ms, at volumePct percent volume.
		 */
		public void play(final long delay, final int volumePct, final int flags) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						// MediaPlayer.create returns null when the resource cannot be opened. The
						// callback then gets onPlayerCreated(null), onReady and finally
						// onFinished(false).
						player = MediaPlayer.create(context, raw);
						callback.onPlayerCreated(player);
						if (null != player) {
							// This converts the percentage to MediaPlayer's 0..1 scale, so 40
							// becomes 0.4 on both channels.
							player.setVolume(volumePct / 100f, volumePct / 100f);
							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(final MediaPlayer mp) {
									finish(true);
								}
							});
							player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(final MediaPlayer mp, final int what, final int extra) {
									finish(false);
									// Returning true marks the error as handled, so MediaPlayer
									// does not also call the completion listener and finish runs
									// once.
									return true;
								}
							});
							// Only created players enter the list, so stopAll never meets a player
							// whose MediaPlayer was never made.
							synchronized (players) {
								players.add(SoundPlayer.this);
							}
						}
						callback.onReady(SoundPlayer.this);
						if (null == player) {
							callback.onFinished(SoundPlayer.this, false);
						}
					} catch (final Exception e) {
						// Any failure, including a callback that was never set, is reported
						// instead of being thrown on the main thread.
						StringHelper.reportException("J42US0391E:", e);
					}
				}
			}, delay);
		}

		/**
		 * Releases the player and tells the callback once; later calls do nothing.
		 */
		public void finish(final boolean pass) {
			// Reading player and clearing it before anything else makes a later call, such as
			// completion after a stop, return early. As a result, the callback hears about each
			// sound once.
			final MediaPlayer mediaPlayer = player;
			if (null == mediaPlayer) {
				return;
			}
			player = null;
			synchronized (players) {
				players.remove(this);
			}
			try {
				mediaPlayer.release();
			} catch (final Exception e) {
				StringHelper.reportException("J42US0412E:", e);
			}
			callback.onFinished(this, pass);
		}
	}
}
