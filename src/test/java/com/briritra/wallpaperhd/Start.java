/*
 * Reuses GalleryTest's launch and thumbnail wait, then draws the whole decor view, action bar
 * included, into a bitmap of the window's size. It saves that bitmap as a PNG file. The path is
 * relative to the working directory, and opening it fails if that directory has no target folder.
 */
package com.briritra.wallpaperhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command: runs the launcher activity as a phone would start it and writes what the
 * screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Gallery127145 activity = GalleryTest.launch();
        // Waiting first makes the loaded thumbnails appear in the image instead of empty cells.
        GalleryTest.awaitThumbnails(activity);
        View screen = activity.getWindow().getDecorView();
        // The decor view has a non-zero size only because launch() made the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
