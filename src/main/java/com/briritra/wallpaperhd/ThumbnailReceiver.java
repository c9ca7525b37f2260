/*
 * Remembers one view and the asset it was bound to; the view's tag, compared with equals, tells
 * whether that binding still holds when the thumbnail arrives.
 */
package com.briritra.wallpaperhd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a thumbnail loaded by ThumbnailCache for one image view.
 */
public class ThumbnailReceiver {

    private final ImageView imageView;
    private final String asset;

    public ThumbnailReceiver(ImageView imageView, String asset) {
        this.imageView = imageView;
        this.asset = asset;
    }

    /**
     * Sets the thumbnail only while the view still waits for this asset, since views are
     * recycled and may have been bound to another one meanwhile.
     */
    public void receive(BitmapDrawable drawable) {
        // A null tag never matches, so once the tag is cleared below, a later delivery to this
        // view is ignored.
        if (asset.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
