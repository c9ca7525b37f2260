/*
 * Shows a grid of photo thumbnails from bundled assets and lets the user open a photo, set it as
 * wallpaper or share it. onCreate sizes the thumbnails from the display, builds the RecyclerView
 * with PhotoGridAdapter, and registers a receiver for wallpaper-change broadcasts, which onDestroy
 * unregisters. A long press builds a context menu whose group id picks the action and whose item
 * id carries the adapter position. For wallpaper, onContextItemSelected checks the storage write
 * permission first, or resumes later from onRequestPermissionsResult through pendingItemId.
 * applyWallpaper then either streams the asset to WallpaperManager or copies it to the public
 * pictures folder, finds or inserts its media store row and offers it to other apps, with
 * wallpaperPending tying a started change to the success toast.
 */
package com.briritra.wallpaperhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo gallery activity.
 *
 * This class displays a list of thumbnail images, pulled from
 * the assets directory.
 *
 * Clicking on any of the images in the UI will launch the
 * Gallery127145_Content activity.
 *
 */
public class Gallery127145 extends AndromoActivity {


    /**
     * Setup / constants
     */
    private static AndromoActivity.NavigationHelper sharedHelper = new AndromoActivity.NavigationHelper();


    /**
     * State
     */
    int ADSlotId = -1;
    /**
     * Set to 2 just before a permission request; onRequestPermissionsResult matches the same value
     * in its case 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position kept across the asynchronous permission request, so the result callback
     * knows which photo to apply.
     */
    private int pendingItemId;
    private int lastSelectedIndex = -1;
    /**
     * Computed once when the activity is constructed; it gates the context menu entry, the menu
     * handler and applyWallpaper.
     */
    private boolean canSetWallpaper = !WallpaperAvailability.isDisabled();
    private boolean canShare = true;
    // set while a wallpaper change started from this screen is pending
    private boolean wallpaperPending = false;
    /**
     * One instance is kept because unregisterReceiver in onDestroy must get the same object that
     * onCreate registered.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Both sizes are computed in onCreate and read by each PhotoViewHolder constructor, so holders
     * must not be created before that sizing runs.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;


    // Layout Type: allows toggling between list and grid mode
    // NOTE: Layout type is hardcoded here, and can not be changed at runtime.
    //    0 = linear list
    //    1 = layout grid
    private int layoutType = 1;
    // Layout grid
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Stays null if the layout has no recycler view; onCreate then skips the adapter setup.
     */
    protected RecyclerView recyclerView;


    /**
     * State (other)
     */
    PhotoGridAdapter photoGridAdapter;


    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery127145_activity_title);
    }


    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the parent screens, read from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    protected boolean isParentReachable() {
        // Up navigation is allowed only when the shared helper says this screen can go up in the
        // "material" style.
        return sharedHelper.canNavigateUp(this, "material");
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

        /*
         * Wallpaper setting stuff
         */
    private class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change started from this screen shows the toast; clearing the flag keeps
            // later wallpaper changes by other apps silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Maps an adapter position to a path inside the gallery's asset folder, e.g. entry "sea.jpg"
     * gives the folder prefix plus "sea.jpg"; an empty array entry gives an empty path, and a
     * position past the array end throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String assetPath = "";
        String[] photoFileArray = getResources().getStringArray(R.array.Gallery127145_photo_files);
        String photoFile = photoFileArray[position];
        if (!"".equals(photoFile)) {
            assetPath = "Gallery127145/gallery_740687_578290_127145/" + photoFile;
        }
        return assetPath;
    }

    private Uri prepareImageUri(int position, boolean forWallpaper) {
        Uri imageUri = null;
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String pathname = "";

                String fileNameBase = assetUri.getLastPathSegment();        // should be something like "logo.jpg"
                // The extension includes the dot and comes from the last dot, e.g. "sea.png" gives
                // ".png".
                String fileNameExt = fileNameBase.substring(fileNameBase.lastIndexOf("."));

                // For wallpaper only the base is replaced, so "sea.png" is saved as wallpaper.png,
                // then wallpaper1.png and so on when earlier copies exist.
                if (forWallpaper) {
                    if (fileNameBase != null && !"".equals(fileNameBase)) {
                        fileNameExt = fileNameBase.substring(fileNameBase.lastIndexOf("."));
                        fileNameBase = "wallpaper";
                    } else {
                        fileNameBase = "wallpaper";
                        fileNameExt = ".jpg";
                    }
                } else if (fileNameBase == null || "".equals(fileNameBase)) {
                    fileNameBase = "image";
                    fileNameExt = ".jpg";
                }
                File dstLocation = null;
                // From Froyo on, the public pictures directory comes from the platform; older
                // devices build the same location from the storage root and "Pictures".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Venom Wallpaper HD");
                } else {
                    dstLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Venom Wallpaper HD");
                }
                if (!dstLocation.exists()) dstLocation.mkdirs();
                pathname = dstLocation.getAbsolutePath();
                if (pathname != null) pathname = uniqueFilePath(pathname, fileNameBase, fileNameExt);
                File imageFile = null;
                if (pathname != null) {
                    imageUri = Uri.parse(pathname);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }
                if (imageFile != null) {
                    AssetManager assetManager = getResources().getAssets();
                    try {
                        // openFd throws an IOException for assets stored compressed in the
                        // package; the catch below then makes the method return null.
                        AssetFileDescriptor afd = assetManager.openFd(assetPath);
                        copyAssetToFile(afd, imageFile);
                        // The scan broadcast lets the file appear in the media store, which
                        // applyWallpaper queries next; scanning runs asynchronously, hence its
                        // insert fallback.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageUri = null;
                    }
                }
            }
        }
        return imageUri;
    }

    /*
     * Return a unique "file://" path for a file named root + extension in testPath.
     *
     * Example: uniqueFilePath("/path", "file", ".jpg") returns "file:///path/file.jpg";
     * if "file.jpg" already exists in "/path", it returns "file:///path/file1.jpg",
     * then "file:///path/file2.jpg" and so on.
     *
     * @param testPath directory in which the file name should be unique,
     *      with no trailing separator.
     * @param root base of the file name, a number is appended to it until
     *      the name is unique.
     * @param extension file extension including the dot, e.g. ".jpg"
     * @return String a unique path for the provided parameters
     */

    private static String uniqueFilePath(String testPath, String root, String extension) {
        // The first candidate has no number, so numbering starts at 1 on the second try and the
        // loop stops at the first name not on disk.
        int i = 0;
        String fileName = root + extension;
        File newFile = new File(testPath, fileName);
        while (newFile.exists()) {
            i++;
            fileName = root + i + extension;
            newFile = new File(testPath, fileName);
        }
        return "file://" + testPath + File.separator + fileName;
    }

    /*
     * Copy asset to a file
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dstLocation) throws IOException {
        // Copies in 8192-byte chunks until read returns -1, writing only the c bytes each read
        // produced, since the last chunk usually fills the buffer partly.
        BufferedOutputStream dst = null;
        BufferedInputStream src = null;
        try {
            byte[] buf = new byte[8192];
            src = new BufferedInputStream(afd.createInputStream());
            dst = new BufferedOutputStream(new FileOutputStream(dstLocation));
            while (true) {
                int c = src.read(buf);
                if (c == -1) {
                    break;
                }
                dst.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so prepareImageUri can turn the failure into a null Uri.
            throw e;
        } finally {
            try {
                if (src != null) src.close();
                // Closing the buffered output flushes its last buffered bytes into the file;
                // without it the copy's tail would be missing.
                if (dst != null) dst.close();
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }


    /**
     * Set the desktop wallpaper to the photo at position.
     *
     * On older devices the image is set directly through the
     * WallpaperManager. Otherwise the image is copied to the
     * pictures directory and offered to other apps via
     * ACTION_ATTACH_DATA, falling back to setting it directly.
     *
     * @param position item position in the adapter.
     */
    private void applyWallpaper(int position) {

        if (!canSetWallpaper) {
            return;
        }

        // The direct route is taken only on devices before Gingerbread, and only when the launcher
        // does not prefer the chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperLauncher.prefersSetAsChooser()) {

            // set the wallpaper directly
            if (canSetWallpaper) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the broadcast caused by this change shows the
                        // toast; reset on failure so an unrelated later change does not.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }

            // use ACTION_ATTACH_DATA to set the image via another activity
        } else {

            if (canSetWallpaper) {

                String assetPath = getAssetPath(position);
                if (assetPath != "") {

                    // canSetWallpaper is true at this point, so the copy is named wallpaper plus
                    // the asset's extension.
                    Uri fileUri = prepareImageUri(position, canSetWallpaper);
                    if (fileUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    Uri contentUri = null;

                    // first try to grab assets from content://media
                    File imageFile = new File(fileUri.getPath());
                    String imagePath = imageFile.getAbsolutePath();
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                        // if media provider didn't work, we'll try to force insert it to content://media
                    } else if (imageFile.exists()) {
                        // No row yet, for example when the scan has not finished, so a row
                        // pointing at the file is inserted and its Uri used instead.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imagePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed after either branch, since the cursor is not needed once contentUri
                    // is known.
                    if (cursor != null) cursor.close();

                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the picked app run in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // no activity to handle the image, fall back to setting it directly
                            if (WallpaperLauncher.hasFallbackHandler()) {
                                // Without a chooser target, the fallback handler is used when
                                // present; otherwise the asset is set directly, as on the
                                // older-device route.
                                WallpaperLauncher.launchFallbackHandler(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }

        }

    }


    /**
     * Create the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register for the wallpaper event, to show a notice to the user when the operation has completed.
        IntentFilter wallpaperChangedIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can start, so the success toast cannot be missed;
        // onDestroy removes it.
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedIntentFilter);

        // fetch the ad slot id
        if (ADSlotId == -1) {
            // Fetched only while the id still holds its -1 default.
            ADSlotId = AdSlots.getSlotId(this);
        }

        // Set the activity title
        setToolbarTitle(R.string.Gallery127145_activity_title);

        // Find the RecyclerView
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Size the thumbnails so that the columns fill the screen width
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Example 1920x1080: min(640, 360) = 360; 1920 / 360 = 5, but 5 < 5.33, so 6 columns
            // and thumbnails of 1920 / 6 = 320. At 1080x1920: 360, 3 columns, size 360.
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Integer division can leave up to columnCount - 1 pixels of the width unused.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Setup LayoutManager
            switch (layoutType) {
                case 0:
                    // For a simple linear list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // For a grid layout
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    // With nothing specified, default to list
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Setup Adapter class
            photoGridAdapter = new PhotoGridAdapter(Gallery127145.this);

            // The space between image grid items
            if (layoutType == 1) {
                float NUM_DP = 4.0f;
                // Adds spacing between grid cells, with the gap given as NUM_DP.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, NUM_DP));
            }

            // Bind Adapter to RecyclerView
            recyclerView.setAdapter(photoGridAdapter);

        }

        // Ad
        ContentAds.load(this, findViewById(R.id.contentAdLayout));

    }

    /**
     * Initialize the contents of the activity's standard options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // call superclass for action bar
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Clean up when this activity is destroyed.
     *
     * This unregisters the wallpaper receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(wallpaperChangedReceiver);
    }


    /**
     * Process the action selected in the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // let superclass handle the action bar
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    // handle long-press context menu for photos
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id holds the adapter position set in onCreateContextMenu; -1 is
        // RecyclerView.NO_POSITION, handed to the superclass.
        final int photoId = item.getItemId();

        if (photoId != -1) {

            switch (item.getGroupId()) {

                // set wallpaper
                case 1:

                    if (canSetWallpaper) {

                        // The request code and position are saved first because the permission
                        // result arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingItemId = photoId;

                        // Storage write access is required because applyWallpaper copies the asset
                        // into the shared pictures folder.
                        if (android.support.v4.content.a_2.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Only a positive-button click requests the permission; every
                                // other button value leaves the dialog without action.
                                final DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery127145.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    };
                                new android.support.v7.app.c.a(this)
                                    .b(getString(R.string.file_save_permission_request))
                                    .a(listener)
                                    .b(listener)
                                    .a()
                                    .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // permission has been granted, go ahead and continue
                            applyWallpaper(pendingItemId);
                        }

                    }

                break;

                // no action for this group
                case 2:

                // Group 2 is consumed without any action; onCreateContextMenu adds no item in this
                // group.
                break;

                // share photo
                case 3:
                    if (canShare) {
                        Intent shareIntent = buildShareImageIntent(photoId);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                break;

                default:
                // Other groups go to the superclass, whose return value is passed back.
                return super.onContextItemSelected(item);
            }

        } else {
            return super.onContextItemSelected(item);
        }

        // Reaching here means one of this screen's groups handled the item.
        return true;
    }



    /*
     * Intent for sharing photo
     */
    private Intent buildShareImageIntent(int position) {
        // Returns a chooser around ACTION_SEND carrying the asset's provider Uri, or null when
        // sharing is off or the array entry is empty; the type is always image/jpeg, whatever the
        // extension.
        Intent intent = null;
        // we return null if the intent isn't available,
        if (canShare) {
            boolean photoSelected = true;
            if (canShare && photoSelected) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // The stream Uri names the asset path under the app's provider authority, so
                    // sharing copies nothing to storage and needs no write permission.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.briritra.wallpaperhd.provider.FileAssetProvider/" + assetPath));
                    intent = Intent.createChooser(intent, getString(R.string.share_using));
                } else {
                    intent = null;
                }
            }
        }
        return intent;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[],
            int[] grantResults) {
        switch (requestCode) {

            case 2:

                // grantResults is empty when the request was interrupted, and then nothing is
                // applied.
                if (grantResults.length > 0) {

                    // yay! permission has been granted
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Continues the wallpaper action with the position saved before the
                        // request.
                        applyWallpaper(pendingItemId);
                    }

                }

            break;

            default:
            // Other request codes fall through to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        return;
    }


/**
 * Display thumbnail grid
 */
public final class PhotoGridAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;

    // Context
    private Context context;

    // Image cache
    private ThumbnailCache imageLoader = null;

    // Array of image asset filenames
    int photoArrayResId = R.array.Gallery127145_photo_index_files;
    /**
     * These initializers run when the adapter is constructed, using the activity's resources. Grid
     * positions index this array while getAssetPath reads a separate photo_files array, so both
     * must list the photos in the same order.
     */
    Resources resources = getResources();
    String[] fileNames = resources.getStringArray(photoArrayResId);


    // Constructor
    public PhotoGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Thumbnails come from a cache instance obtained per context rather than one created here.
        this.imageLoader = ThumbnailCache.getInstance(context);
    }


    // Total number of items in the grid
    @Override
    public final int getItemCount() {
        // One grid cell per entry in the index array.
        return fileNames.length;
    }


    // onBindViewHolder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        if (photoViewHolder != null && photoViewHolder.thumbnail != null) {

            // Built from the same asset folder prefix that getAssetPath uses.
            String asset = "Gallery127145/gallery_740687_578290_127145/" + fileNames[position];
            ThumbnailReceiver imageReceiver =
                new ThumbnailReceiver(
                    photoViewHolder.thumbnail,
                    asset);

            // Tags the view with the asset being requested; the tag is cleared only when the cache
            // returns a drawable at once.
            photoViewHolder.thumbnail.setTag(asset);
            // A non-null result is shown immediately; otherwise the view keeps its tag and current
            // image, and the receiver is passed in with the view and asset.
            BitmapDrawable imageDrawable = imageLoader.getDrawable(asset, imageReceiver);
            if (imageDrawable != null) {
                photoViewHolder.thumbnail.setImageDrawable(imageDrawable);
                photoViewHolder.thumbnail.setTag(null);
            }

        }

    }


    // onCreateViewHolder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View photoView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
        return new PhotoViewHolder(photoView);
    }


    public final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements
            View.OnClickListener,
            View.OnCreateContextMenuListener {

        ImageView thumbnail = null;

        public PhotoViewHolder(View v) {

            super(v);
            v.setOnClickListener(this);

            // The long-press menu is registered only when at least one of its two actions is
            // enabled.
            if (canSetWallpaper || canShare) {
                v.setOnCreateContextMenuListener(this);
            }

            thumbnail = v.findViewById(R.id.thumbnail);

            // GridView image layout
            if (thumbnail != null) {
                // Each thumbnail is a square sized by onCreate's thumbnailSize, so the columns
                // span the screen width.
                LinearLayout.LayoutParams thumbnailParams =
                            new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                thumbnail.setLayoutParams(thumbnailParams);
            }

        }

        // onClick image to launch screen
        @Override
        public final void onClick(View view) {

                // position of the clicked item
                final int position = getAdapterPosition();

                // transfer to the activity to show the photo data.
                Class<?> cls = null;
                try {
                    // The detail screen is looked up by name; if the class is missing the click
                    // does nothing.
                    cls = Class.forName("com.briritra.wallpaperhd.Gallery127145_Content");
                    Intent intent = new Intent(Gallery127145.this, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen receives the clicked position under "index_position".
                    intent.putExtra("index_position", position);
                    ActivityStarter.start(Gallery127145.this, intent);
                } catch (ClassNotFoundException e) {}
        }


        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            // Can be NO_POSITION (-1) while the layout is pending; onContextItemSelected then
            // passes the item to the superclass.
            final int adapterPosition = getAdapterPosition();

            menu.setHeaderTitle(R.string.photo_context_menu_title);

            if (canSetWallpaper) {
                // Group 1 is wallpaper and group 3 is share, matching the cases in
                // onContextItemSelected.
                menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
            }

            if (canShare) {
                menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
            }

        }

    }

}

}
