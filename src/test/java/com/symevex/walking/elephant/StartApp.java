/*
 * Drives the launcher and then the main activity through Robolectric, saving each decor view with
 * save. When there is a latest dialog, it is also saved as target/main-dialog.png. The main
 * activity is built from the intent the splash started, so it receives what the splash passed on.
 * main runs the class through JUnitCore so it can start outside Maven, exiting with 0 on success
 * and 1 on failure.
 */
package com.symevex.walking.elephant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app from its launcher under Robolectric (the host here) and does the host's part only:
 * media info for MediaPlayer, the clock advanced, the next activity started. Writes
 * target/splash.png and target/main.png (the main screen with its warning dialog).
 * Not in the suite (its name does not end in Test): mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Every data source gets a 500 ms duration and no preparation delay, so MediaPlayer can
        // prepare any sound the app loads.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity splash = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        save(splash.getWindow().getDecorView(), "target/splash.png");
        System.out.println("Showing: " + splash.getClass().getName());
        // Ten seconds on the main looper let the splash's delayed work run until it starts the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(main.getWindow().getDecorView(), "target/main.png");
        // Null when no dialog was ever created, so the dialog image is written only when one
        // exists.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (null != dialog) {
            save(dialog.getWindow().getDecorView(), "target/main-dialog.png");
        }
        System.out.println("Showing: " + main.getClass().getName() + (null != dialog && dialog.isShowing() ? " with its warning dialog" : ""));
    }

    static void save(View root, String name) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, which a view that was never laid out
        // has, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(name);
        // Taken from the absolute path so that a bare file name still has a parent; creates target
        // if it is missing.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
