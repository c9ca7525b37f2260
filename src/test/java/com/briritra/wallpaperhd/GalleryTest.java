/*
 * Robolectric tests of the grid screen and the photo screen, drawn with native graphics so that
 * decoded JPEG pixels can be read. launch() starts the activity named by the package's launch
 * intent. The other helpers reach a cell's thumbnail view, wait for the background loads and
 * compare colours. PhotoMenuTest and Start reuse these helpers. The tests expect four photos whose
 * centre pixels have the four COLOURS in order.
 */
package com.briritra.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The expected centre colours of photo_1 to photo_4, in that order; assertColour never
     * compares the alpha byte.
     */
    static final int[] COLOURS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFBC02D};

    /** Starts the launcher activity as a phone does. */
    static Gallery127145 launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the manifest's launcher entry tests what a phone would open. The cast
        // below throws if that entry is not Gallery127145. setup() runs create, start and resume,
        // and visible() attaches the window so that views are measured.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (Gallery127145) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
    }

    static ImageView thumbnail(Gallery127145 activity, int position) {
        // getChildAt counts attached children, so the index equals the adapter position only while
        // every cell is on screen and unscrolled, as it is with four cells.
        return (ImageView) activity.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Waits for the thumbnails, which load off the main thread. */
    static void awaitThumbnails(Gallery127145 activity) throws InterruptedException {
        // Polls only cell 3, because the single loader thread posts in request order, so its
        // arrival means cells 0 to 2 were posted earlier. It tries up to 100 times 10 ms, about
        // one second, and idling the main looper runs the posted receive calls. On a timeout it
        // returns quietly and leaves the failure to the assertions.
        for (int i = 0; i < 100 && thumbnail(activity, 3).getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Checks a colour to within JPEG's rounding. */
    static void assertColour(int expected, Bitmap bitmap) {
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 pick blue, green and red, and each must differ by less than 8.
            // Example: expected red 0xD3 against actual 0xCF differs by 4 and passes.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 8);
        }
    }

    @Test
    public void launchShowsTitleAndAGridOfLoadedThumbnails() throws Exception {
        Gallery127145 activity = launch();
        assertEquals("Venom Wallpaper HD", activity.getActionBar().getTitle().toString());
        // The grid screen must not show the Up arrow.
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = activity.recyclerView;
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, grid.getChildCount());
        // 320 px wide: four columns of 80 px fill it, 4 dp apart.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(activity, 0).getLayoutParams().width);
        // Each cell adds 2 px of half gap on its side, so cell 1's left edge is 4 px past cell 0's
        // right edge.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        awaitThumbnails(activity);
        for (int i = 0; i < 4; i++) {
            // The cast holds because ThumbnailCache always hands out BitmapDrawables.
            assertColour(COLOURS[i], ((BitmapDrawable) thumbnail(activity, i).getDrawable()).getBitmap());
        }
    }

    @Test
    public void thumbnailIsSetOnlyWhileTheViewWaitsForItsAsset() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.setTag("b.jpg");   // recycled for another asset
        new ThumbnailReceiver(view, "a.jpg").receive(drawable);
        // The receiver left the view untouched because the tag names another asset.
        assertNull(view.getDrawable());
        view.setTag("a.jpg");
        new ThumbnailReceiver(view, "a.jpg").receive(drawable);
        assertSame(drawable, view.getDrawable());
        // The tag is cleared after a match, so a second delivery for this view is ignored.
        assertNull(view.getTag());
    }

    @Test
    public void tapOpensThatPhotoAndUpReturnsToTheGrid() throws Exception {
        Gallery127145 gallery = launch();
        gallery.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery127145_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Robolectric only records started intents, so the recorded one is used by hand to build
        // the photo screen.
        Gallery127145_Content content = Robolectric.buildActivity(Gallery127145_Content.class, started).setup().get();
        ImageView photo = (ImageView) content.findViewById(R.id.photo);
        // Position 1 shows photo_2, whose colour is COLOURS[1].
        assertColour(COLOURS[1], ((BitmapDrawable) photo.getDrawable()).getBitmap());

        // Up is offered here because the photo screen's parent name array is not empty.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // true means the parent class resolved and was started, not the fallback to default
        // handling.
        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery127145.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        // The photo screen finishes itself after starting the parent.
        assertTrue(content.isFinishing());
    }
}
