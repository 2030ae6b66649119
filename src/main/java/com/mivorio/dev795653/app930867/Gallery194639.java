/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open, share or set one as
 * wallpaper. onCreate sizes square cells from the display and attaches PhotoAdapter, whose view
 * holders send taps to onItemClick and build context menus whose item ids are adapter positions.
 * onContextItemSelected sends a position to a share chooser that points at FileAssetProvider, or,
 * after a storage permission check that may finish in onRequestPermissionsResult, to setWallpaper.
 * setWallpaper either streams the asset to WallpaperManager or exports it through exportPhoto and
 * copyAsset and offers it in an attach-data chooser, and wallpaperPending ties it to the receiver
 * that confirms success.
 */
package com.mivorio.dev795653.app930867;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

/**
 * The gallery index activity.
 */
public class Gallery194639 extends MivorioActivity implements ItemClickListener {
    PhotoAdapter adapter;
    /**
     * Request code shared by both permission request paths: the rationale dialog's listener reads
     * it, and onRequestPermissionsResult matches it against case 2.
     */
    int permissionRequest;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means no theme has been resolved yet; onCreate fills it in once.
     */
    int themeResId = -1;
    /**
     * Remembers the photo chosen from the context menu while the permission request is pending, so
     * the permission callback can set the same photo.
     */
    private int pendingPosition;
    private int selectedIndex = -1;
    /**
     * Set just before a wallpaper stream is written and cleared on failure, so the receiver only
     * confirms changes this activity started.
     */
    private boolean wallpaperPending = false;
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Both stay 0 until onCreate measures the display; the adapter takes the final thumbnailSize
     * as its argument.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 gives a grid with spacing; 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads, so it does not change while the process runs.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();

    /**
     * Registered in onCreate for the wallpaper-changed broadcast and unregistered in onDestroy.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A wallpaper change that this activity did not start leaves the flag false and shows
            // no toast.
            if (Gallery194639.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Export a photo to storage and return its URI.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        // An empty entry in the photo array yields an empty path, and the method then returns null
        // without touching storage.
        String assetPath = getAssetPath(position);
        File copyFile = null;
        if (assetPath != "") {
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                // Determine the file to be saved in storage
                String filebase = photoUri.getLastPathSegment();
                // The extension keeps its dot, so "photo.jpg" gives ".jpg".
                String extension = filebase.substring(filebase.lastIndexOf("."));
                // When exporting for wallpaper, the base name is replaced by "wallpaper" but the
                // extension is kept, so "photo.png" becomes "wallpaper.png" before the name is
                // made unique.
                if (isWallpaper) {
                    if (filebase != null && !"".equals(filebase)) {
                        extension = filebase.substring(filebase.lastIndexOf("."));
                        filebase = "wallpaper";
                    }
                    else {
                        filebase = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (filebase == null || "".equals(filebase)) {
                    filebase = "image";
                    extension = ".jpg";
                }

                // Create the export directory if needed
                File file = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ?
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    (File.separator + "Manchester United Wallpaper HD")) :
                    new File(Environment.getExternalStorageDirectory() + (File.separator + "Pictures") +
                    File.separator + "Manchester United Wallpaper HD");
                // Creates the picture folder and any missing parent folders on first export.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String exportPath = file.getAbsolutePath();
                if (exportPath != null) {
                    // Turns the folder and name into a file URI that does not overwrite an earlier
                    // export.
                    exportPath = uniqueFileUri(exportPath, filebase, extension);
                }
                Uri exportedPhotoUri;
                if (exportPath != null) {
                    exportedPhotoUri = Uri.parse(exportPath);
                    if (exportedPhotoUri != null) {
                        // The file URI is parsed back to a plain path for the File used as the
                        // copy target.
                        copyFile = new File(exportedPhotoUri.getPath());
                    }
                } else {
                    exportedPhotoUri = null;
                }

                // Export the photo
                if (copyFile != null) {
                    try {
                        // Reads the asset by its path inside the APK; the media scan broadcast
                        // runs only after a copy that did not throw.
                        AssetFileDescriptor photoAfd = getResources().getAssets().openFd(assetPath);
                        copyAsset(photoAfd, copyFile);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedPhotoUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partial copy so a broken file is not left in the public
                        // folder.
                        copyFile.delete();
                    }
                }
                // The URI is returned even when the copy failed, with any partial copy deleted, so
                // callers must not assume the file exists.
                return exportedPhotoUri;
            }
        }
        return null;
    }

    /**
     * Get a unique URI for exporting a file.
     */
    private static String uniqueFileUri(String path, String fileBase, String extension) {
        // Tries the plain name first, then appends 1, 2, 3 and so on; with "wallpaper.jpg" and
        // "wallpaper1.jpg" present, the result ends in "wallpaper2.jpg".
        int index = 0;
        String filename = fileBase + extension;
        File file = new File(path, filename);
        while (file.exists()) {
            index++;
            filename = fileBase + index + extension;
            file = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Copy a file contained as an asset to storage.
     */
    private static void copyAsset(AssetFileDescriptor sourceFd, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks, so memory use does not grow with the asset size.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(sourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int n;
            while (true) {
                // read returns -1 only at end of stream; a zero-length read writes nothing and the
                // loop continues.
                n = in.read(buffer);
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Closing in finally releases both streams after a failed copy as well, and any
            // exception is rethrown so exportPhoto can delete the target.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Obtain the asset path for the photo at the position in the list.
     */
    private String getAssetPath(int position) {
        // The position must lie inside the array; callers get it from the adapter, which lists the
        // index array, so both arrays are read by the same index.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery194639_photo_files);
        if ("".equals(photoFiles[position])) {
            return "";
        }
        // The same folder prefix is used by PhotoAdapter when it loads thumbnails and by the share
        // URI built in onContextItemSelected.
        return "Gallery194639/gallery_930867_795653_194639/" + photoFiles[position];
    }

    /**
     * Sets the photo at the position as wallpaper.
     */
    private void setWallpaper(int position) {
        // Returns at once when the device check at class load turned wallpaper off.
        if (!wallpaperEnabled) {
            return;
        }
        // For devices under API level 9, stream the selected photo to the wallpaper manager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // it true.
                    this.wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        // The asset stream is closed even if setStream throws.
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                }
                catch (IOException e) {
                    // Clears the flag so a later, unrelated wallpaper change shows no success
                    // toast.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        // Otherwise, export the photo to storage and open it with an intent so that
        // the user can choose the application to use for setting the wallpaper
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return;
        }
        // The export gives the file path that the media lookup below searches for.
        Uri exportUri = exportPhoto(position, wallpaperEnabled);
        File exportedPhoto = new File(exportUri.getPath());
        String exportPath = exportedPhoto.getAbsolutePath();
        Uri uri = null;
        // Looks for an existing media row whose DATA column equals the exported path, so a photo
        // indexed before is reused.
        Cursor cursor = this.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
            new String[] { exportPath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex (MediaStore.MediaColumns._ID));
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // With row id 42 the result is the external images URI with "/42" appended.
            uri = Uri.withAppendedPath(contentUri, String.valueOf(id));
        }
        else if (exportedPhoto.exists()) {
            // With no matching row, a new one is added for the file, but only if the export left a
            // file on disk.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, exportPath);
            uri = this.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed after both branches, whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        if (uri != null) {
            // ACTION_ATTACH_DATA lets the user choose the app that sets the wallpaper, with read
            // and write access granted on the content URI.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent = Intent.createChooser(
                intent, this.getString(R.string.set_as_chooser_title));
            // NEW_TASK is added to the chooser intent, not the inner one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();

            try {
                this.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                // When no app handles the chooser, WallpaperHelper's alternative wins; only
                // without one is the asset streamed directly, as in the API 9 path.
                if (WallpaperHelper.hasAlternative()) {
                    WallpaperHelper.showAlternative(this);
                    return;
                }
                try {
                    if (assetPath != "") {
                        try {
                            this.wallpaperPending = true;
                            InputStream stream = getResources().getAssets().open(assetPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(stream);
                            } finally {
                                stream.close();
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException e2) {
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException npe) {
                    // Ignored
                }
            }
        } else {
            // Neither the lookup nor the insert produced a content URI, so nothing can be offered.
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194639_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The up navigation is available only when the shared theme checker matches "material".
        return themeChecker.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handler for context menu item selection.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Determine the photo for the context menu
        int position = item.getItemId();
        // An item id of -1 means the item was not built by PhotoViewHolder, so the superclass
        // handles it.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // Perform the action specified by the group ID
        switch (item.getGroupId()) {
            // Wallpaper
            case 1:
                // Group 1 is the wallpaper item added in PhotoViewHolder.onCreateContextMenu.
                if (wallpaperEnabled) {
                    // Check permissions
                    permissionRequest = 2;
                    // Both values are stored before the check, because the dialog listener and the
                    // permission callback read them later.
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog's OK button makes the listener request the
                        // permission with permissionRequest as the code.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            MarshmallowPermissionRequestListener listener = new MarshmallowPermissionRequestListener(this);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequest);
                        }
                        // The wallpaper is set later, from onRequestPermissionsResult, and only if
                        // the permission is granted.
                        return true;
                    } else {
                        // Permission already held, so the wallpaper is set at once.
                        setWallpaper(pendingPosition);
                    }
                }
                break;
            case 2:
                // Group 2 is never added by the context menu builder and does nothing.
                break;
            // Share
            case 3:
                // Group 3 is the share item.
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String mediaUri = getAssetPath(position);
                        if (mediaUri == "") {
                            return true;
                        }
                        // FileAssetProvider drops the leading slash of this URI's path and opens
                        // the rest as an asset, so the URI path must be the asset path.
                        mediaUri = "content://com.mivorio.dev795653.app930867.provider.FileAssetProvider/" + mediaUri;
                        Uri uri = Uri.parse(mediaUri);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent = Intent.createChooser(
                            intent, this.getString(R.string.share_using));
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            // The default case handles other situations
            default:
                // Unknown groups go to the superclass, which decides the return value.
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Define the wallpaper set receiver
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));

        // Determine the theme for this activity
        if (this.themeResId == -1) {
            // Resolved only when no theme id is set yet.
            this.themeResId = ThemeResolver.getThemeResId(this);
        }

        // Set the title to the activity name
        setToolbarTitle(R.string.Gallery194639_activity_title);

        // Prepare the list view
        this.recyclerView = this.findViewById(R.id.recycler);
        // The grid setup is skipped if the layout has no R.id.recycler view.
        if (this.recyclerView != null) {
            // Get the display measurements to calculate thumbnail size and number of columns
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Thumbnails are a third of the shorter side, then widened to fill the row: on 1920 x
            // 1080, min(640, 360) = 360, 1920 / 360 = 5 but 5 < 5.33 so 6 columns, and each cell
            // is 1920 / 6 = 320.
            this.thumbnailSize = Math.min(display.getWidth() / 3, (display.getHeight()) / 3);
            this.columnCount = display.getWidth() / thumbnailSize;
            if (this.columnCount < ((double) display.getWidth() / thumbnailSize)) {
                ++this.columnCount;
            }
            // Integer division can leave a few pixels unused at the row's end.
            thumbnailSize = display.getWidth() / this.columnCount;

            // Assign the adapter to the list view
            this.recyclerView.setHasFixedSize(true);
            // The grid needs columnCount, so this must follow the size calculation above.
            switch (layoutType) {
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // Add the adapter
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0F);
                this.recyclerView.addItemDecoration(itemDecoration);
            }
            this.recyclerView.setAdapter(this.adapter);
        }

        // Runs even without the recycler view; the banner goes in R.id.contentAdLayout.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), Ads.Position.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        return super.onCreateOptionsMenu(optionsMenu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // The same banner load is repeated when the delayed ad callback arrives.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), Ads.Position.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is found by name at run time; if the class cannot be loaded, the
            // tap does nothing.
            Class<?> contentActivityClass = Class.forName("com.mivorio.dev795653.app930867.Gallery194639_Content");
            Intent contentActivityIntent = new Intent(this, contentActivityClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a new
            // one.
            contentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentActivityIntent.putExtra("index_position", position);
            IntentLauncher.start(this, contentActivityIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:   {
            // An empty result array, as when the request is cancelled, or a denial leaves the
            // wallpaper unset.
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(this.pendingPosition);
            }
            break;
          }
        default:
            // Other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds the file names in the photo index array to square thumbnails from the shared
     * ImageCache and gives every view holder the click listener and cell size from the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /** layout inflater */
        private final LayoutInflater inflater;
        /** image cache */
        private ImageCache imageCache = null;
        /** Photo file array from resources */
        String[] photoFiles;
        /** Resources for the activity */
        Resources resources;
        /** photo file list array resource id */
        int photoFilesArrayId = R.array.Gallery194639_photo_index_files;
        /**
         * Side length in pixels for each thumbnail, fixed when the adapter is built.
         */
        private int thumbnailSize;
        private ItemClickListener clickListener;

        /**
         * This adapter is for use with a RecyclerView.
         *
         * @see RecyclerView#setAdapter(Adapter)
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            // The names are read once here, so getItemCount and onBindViewHolder use the same
            // snapshot.
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(this.photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        /**
         * Gets the item count.
         *
         * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
         */
        @Override
        public final int getItemCount() {
            // Includes any empty entries in the array.
            return photoFiles.length;
        }

        /**
         * Binds the thumbnail for the item at the position.
         *
         * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Safe because onCreateViewHolder only creates PhotoViewHolder instances.
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                ImageView imageView = photoViewHolder.thumbnail;

                // Reference the path for this item to retrieve the cached thumbnail.
                // If the thumbnail is not loaded, set a load request marked by the tag.
                String path = "Gallery194639/gallery_930867_795653_194639/" + photoFiles[position];
                ThumbnailLoadRequest request = new ThumbnailLoadRequest(photoViewHolder.thumbnail, path);
                // The tag records which path this view is waiting for, since recycled views may be
                // rebound to another position before a load finishes.
                imageView.setTag(path);
                // Returns a drawable only if the thumbnail is already cached; otherwise the
                // request is passed along and the view keeps its current image for now.
                BitmapDrawable drawable = imageCache.getBitmap(path, request);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    // A cache hit clears the tag, so no pending load is marked for this view.
                    imageView.setTag(null);
                }
            }
        }

        /**
         * Creates a holder structure for an item view.
         *
         * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view,
                thumbnailSize ,clickListener);
        }

        /**
         * Forwards a tap to the item click listener and builds the wallpaper and share context
         * menu for its current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // Without either action, no context menu listener is set and a long press opens no
                // menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of thumbnailSize pixels on each side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns NO_POSITION, which is -1, while the layout is
                    // changing; such a tap opens nothing.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(position);
                    }
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each item's id, which onContextItemSelected reads
                // back as the photo index.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group ids 1 and 3 match the cases in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }

        }
    }
}
