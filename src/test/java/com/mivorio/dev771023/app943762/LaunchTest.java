/*
 * Starts whatever activity the manifest marks as the launcher, so the test does not name the
 * screen class. It waits until all three grid thumbnails hold drawables, checks the toolbar title,
 * then draws the whole window into a bitmap and writes it as a PNG.
 */
package com.mivorio.dev771023.app943762;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: opens the launcher screen as a launcher finds it and saves a picture
 * of it to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launcherScreenStartsAndShowsItsPhotos() throws Exception {
        Waits.newPhotoPipeline();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is built from the manifest's launcher entry. Its component names the
        // class to build.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails fast if that class is not an Activity. Passing the intent lets the
        // screen see the same intent a launcher would send.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        Waits.until(() -> loadedThumbnails(grid) == 3);

        assertEquals("Gallery", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        View screen = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its size is the real screen size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory. try-with-resources closes the file even
        // if compress throws.
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Counts attached cells whose thumbnail already has a drawable, so a cell still loading counts
     * as zero.
     */
    private static int loadedThumbnails(RecyclerView grid) {
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                loaded++;
            }
        }
        return loaded;
    }
}
