/*
 * Reads the position from the launching intent and looks up the photo file name at that position
 * in an array. It decodes that asset into the photo view once the base class has set the layout.
 * Up leads to the first class in activity_001_classes, and is offered only when that array is not
 * empty.
 */
package com.briritra.wallpaperhd;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo activity.
 *
 * This class shows the photo at the position given by the
 * "index_position" extra, pulled from the assets directory.
 *
 */
public class Gallery127145_Content extends AndromoActivity {


    /**
     * Setup / constants
     */
    private static AndromoActivity.NavigationHelper sharedHelper = new AndromoActivity.NavigationHelper();


    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery127145_activity_title);
    }


    @Override
    public String[] getParentClassNamesArray() {
        // The first entry is the class that Up starts; an empty array turns Up off through
        // isParentReachable().
        return getResources().getStringArray(R.array.activity_001_classes);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }


    @Override
    protected boolean isDetailActivity() {
        return true;
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    protected boolean isParentReachable() {
        return sharedHelper.canNavigateUp(this, "material");
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    /**
     * Create the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the photo layout here, so findViewById below finds R.id.photo.
        super.onCreate(savedInstanceState);

        // Set the activity title
        setToolbarTitle(R.string.Gallery127145_activity_title);

        // A missing extra gives 0, the first photo. A position outside the file array throws
        // ArrayIndexOutOfBoundsException on the next lookup.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFileArray = getResources().getStringArray(R.array.Gallery127145_photo_files);
        // Same asset folder as the gallery's thumbnails.
        String assetPath = "Gallery127145/gallery_740687_578290_127145/" + photoFileArray[position];
        // The stream is closed once decoding ends. A missing asset is only logged and leaves the
        // view empty, and so does data that createFromStream cannot decode, because it then
        // returns null.
        try (InputStream stream = getResources().getAssets().open(assetPath)) {
            ((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(stream, assetPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
