/*
 * Playback callback that starts the underlying MediaPlayer once a sound player is ready. When
 * playback finishes, it hides the animal animation unless the configuration keeps the animal image
 * shown. Creating a player needs no action.
 */
package app.elephant;

import android.media.MediaPlayer;

import app.textutil.StringHelper;
import app.device.ui.ActivityLifecycleTask;

import com.symevex.walking.elephant.ActivityMain;
import com.symevex.walking.elephant.ActivityMain_DATA;

import java.util.Objects;

public class MediaPlaybackListener implements ActivityLifecycleTask.PlaybackCallback {
    public final ActivityMain activity;
    public final ActivityMain_DATA.Configuration configuration;

    public MediaPlaybackListener(final ActivityMain main, final ActivityMain_DATA.Configuration config) {
        activity = main;
        configuration = config;
    }

    @Override
    public void onReady(final ActivityLifecycleTask.SoundPlayer soundPlayer) {
        // A null soundPlayer fails with NullPointerException here, outside the try, so it is not
        // reported.
        Objects.requireNonNull(soundPlayer);
        try {
            final MediaPlayer player = soundPlayer.player;
            // A ready sound player without a MediaPlayer is skipped; an exception from start is
            // reported with a code instead of being thrown.
            if (null != player) {
                player.start();
            }
        } catch (final Exception any) {
            StringHelper.reportException("J42US0374E:", any);
        }
    }

    @Override
    public void onPlayerCreated(final MediaPlayer arg0) {
    }

    @Override
    public void onFinished(final ActivityLifecycleTask.SoundPlayer soundPlayer, final boolean b) {
        // The flag is read when playback ends, so a toggle made during playback decides the
        // outcome; the boolean argument is not consulted.
        if (!configuration.isShowAnimalImage) {
            activity.animalAnimation.setShown(false);
        }
    }
}
