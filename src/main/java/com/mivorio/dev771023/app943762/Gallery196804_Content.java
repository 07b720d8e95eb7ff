/*
 * Shows a swipeable gallery of image assets and lets the user toggle captions, share the current
 * photo, or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per position
 * from three parallel string arrays of paths, titles and captions. It also keeps weak references
 * to those fragments so a caption toggle can reach the pages that are still alive. A wallpaper
 * request first passes a storage-permission check, then either streams the asset to
 * WallpaperManager or copies it to Pictures, registers it with MediaStore and opens an ATTACH_DATA
 * chooser. Caption visibility survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev771023.app943762;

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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev771023.app943762.ads.AdIds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery196804_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares it; here it is used only by
     * isParentReachable to test the current theme.
     */
    private static SharedHelper sharedHelper = new SharedHelper();

    /**
     * Each page position is one index into the photo arrays. getCount uses only the paths array
     * while getItem indexes titles and captions at the same position, so those two arrays must be
     * at least as long as the paths array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to the fragment last instantiated there. The references are weak so
         * the state adapter can still drop off-screen pages, and onOptionsItemSelected walks this
         * map to update their captions.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays, but it is cleared, so later lookups get null from get() and the
            // page is skipped.
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // Read from resources on each call, so the count always follows the paths array.
            return Gallery196804_Content.this.getResources().getStringArray(R.array.Gallery196804_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery196804_Content.this.getResources();
            if (res != null) {
                String[] photoPaths = res.getStringArray(R.array.Gallery196804_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery196804_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery196804_photo_captions);
                if (photoPaths != null && photoTitles != null && photoCaptions != null) {
                    // The asset prefix matches getPhotoPath, so the viewer and the share and
                    // wallpaper paths open the same asset. The current caption state is fixed into
                    // each new fragment when it is created.
                    return PhotoViewerFragment.newInstance("Gallery196804/gallery_943762_771023_196804/" + photoPaths[position], photoTitles[position], photoCaptions[position], Gallery196804_Content.this.captionsVisible, Gallery196804_Content.this.imageCache);
                }
            }
            // Reached only when resources or an array are unavailable; the pager then gets no
            // fragment for this page.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or calls
            // getItem to build one. The cast assumes every page is a PhotoViewerFragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // Any older reference for this position is cleared and replaced, so the map holds
                // at most one fragment per position.
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It shows the success toast only when
     * this activity set the flag in a direct setStream call, then resets the flag so each such
     * request gives one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery196804_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery196804_Content.this.wallpaperPending = false;
            }
        }
    }

    int lastPosition = -1;
    /**
     * Obtained in onCreate and handed to every fragment that getItem creates.
     */
    private ImageLoader imageCache = null;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    PhotoPagerAdapter adapter;
    /**
     * Gates the wallpaper menu entries and setAsWallpaper, and is also passed as the asWallpaper
     * argument of copyAssetToPictures.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult acts on code 2.
     */
    private int permissionRequestCode;
    PhotoViewPager pager;
    private boolean shareEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on failure, so only wallpaper changes
     * this activity asked for raise the toast.
     */
    private boolean wallpaperPending = false;
    private boolean captionsDefault = true;
    /**
     * Only the starting value; onCreate and onRestoreInstanceState overwrite it.
     */
    private boolean captionsVisible = this.captionsDefault;

    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        String assetPath = getPhotoPath(position);
        File file = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The substring starts at the last dot, so it includes it: "a1.png" gives ".png".
                String ext = name.substring(name.lastIndexOf("."));
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }
                File picturesDir;
                // From API 8 the public Pictures directory is used; older versions build the same
                // path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Islamic Calligraphy");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Calligraphy");
                }
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String targetPath = picturesDir.getAbsolutePath();
                if (targetPath != null) {
                    // A numeric suffix is added until the name is free, so earlier copies are
                    // never overwritten.
                    targetPath = uniqueFileUri(targetPath, name, ext);
                }
                Uri targetUri;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }
                if (file != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file so other apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                        return targetUri;
                    } catch (IOException e) {
                        // A failed or partial copy is deleted and the caller gets null.
                        e.printStackTrace();
                        file.delete();
                        return null;
                    }
                }
                // Reached only when no target file could be formed, so the caller gets the Uri, or
                // null, without any copy having happened.
                return targetUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String path, String title, String ext) {
        String filename = title + ext;
        File file = new File(path, filename);
        int suffix = 0;
        while (file.exists()) {
            suffix++;
            filename = title + suffix + ext;
            file = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * If the permission is already granted, it sets the current page as wallpaper at once.
     * Otherwise it requests the permission, after a rationale dialog when the system asks for one.
     * The grant arrives in onRequestPermissionsResult under code 2, which then calls
     * setAsWallpaper.
     */
    private void setWallpaperWithPermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String alertMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any other button leaves the permission unrequested.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery196804_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery196804_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Positions outside the adapter are ignored, e.g. position + 1 while scrolling on the last
     * page. For a live page, instantiateItem returns the fragment already held, and that fragment
     * gets the new caption state.
     */
    private void refreshFragment(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.updateCaptions(captionsVisible, animate);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. On any failure it closes whichever
     * streams were opened and rethrows the original throwable, unless closing itself throws an
     * IOException, which then propagates instead. On success both streams are closed after the
     * loop.
     */
    private static void copyStream(AssetFileDescriptor input, File dst) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buf = new byte[8192];
            bufferedInputStream = new BufferedInputStream(input.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dst));
            while (true) {
                int bytesRead = bufferedInputStream.read(buf);
                if (bytesRead == -1) {
                    break;
                }
                bufferedOutputStream.write(buf, 0, bytesRead);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
            throw th;
        }
        try {
            bufferedInputStream.close();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns null when sharing is off or the position has no path. Otherwise it wraps in a
     * chooser an ACTION_SEND whose stream is a content URI under the app's FileAssetProvider
     * authority followed by the asset path, so the receiving app reads the asset through that
     * provider.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (this.shareEnabled) {
            Intent shareIntent = null;
            if (this.shareEnabled) {
                String path = getPhotoPath(position);
                if (path != "") {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev771023.app943762.provider.FileAssetProvider/" + path));
                }
            }
            if (shareIntent != null) {
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Returns "" for a negative or out-of-range position or an empty entry; callers check for ""
     * before using the path. A valid entry gets the same asset prefix that getItem uses.
     */
    private String getPhotoPath(int position) {
        String[] photoPaths = getResources().getStringArray(R.array.Gallery196804_photo_files);
        if (position < 0 || position >= photoPaths.length || photoPaths[position] == "") {
            return "";
        }
        return "Gallery196804/gallery_943762_771023_196804/" + photoPaths[position];
    }

    /**
     * Below API 9, unless FallbackHelper.isChooserForced() says otherwise, the asset is streamed
     * straight to WallpaperManager. Otherwise it is copied to Pictures, found in or added to
     * MediaStore, and offered to an ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isChooserForced()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    try (InputStream assetStream = getResources().getAssets().open(path)) {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // this call triggers shows the success toast.
                        this.wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(assetStream);
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (this.wallpaperEnabled) {
                String path = getPhotoPath(position);
                if (path != "") {
                    // wallpaperEnabled is true on this branch, so the copy is named "wallpaper"
                    // plus the asset's extension.
                    Uri assetUri = copyAssetToPictures(position, this.wallpaperEnabled);
                    if (assetUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(assetUri.getPath());
                    String assetFilePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore image row whose _data column equals the
                    // copied file's absolute path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{assetFilePath}, null);
                    Uri fileUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        // The content Uri is the images collection with the row id appended, e.g.
                        // id 42 gives .../images/media/42.
                        fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, assetFilePath);
                        // With no existing row, a new one is inserted that holds only the file
                        // path.
                        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        fileUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (fileUri != null) {
                        Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWallpaperIntent.setDataAndType(fileUri, "image/*");
                        setWallpaperIntent.putExtra("mimeType", "image/*");
                        // Lets the activity chosen from the chooser read and write the MediaStore
                        // item.
                        setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent intent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When FallbackHelper supplies a fallback, that replaces the direct
                            // WallpaperManager call below.
                            if (FallbackHelper.hasFallback()) {
                                FallbackHelper.runFallback(this);
                                return;
                            }
                            // No activity handles ATTACH_DATA: set the wallpaper directly
                            try {
                                if (path != "") {
                                    try (InputStream assetStream = getResources().getAssets().open(path)) {
                                        this.wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(assetStream);
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e2) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page being left and the page sliding into view are updated, so a page dragged
        // onscreen already shows the current caption state.
        refreshFragment(position, this.captionsVisible, false);
        refreshFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.currentView = null;
        refreshFragment(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery196804_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Turns the two unpinned detail styles into their pinned counterparts; any other style comes
     * back unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent can be reached only when SharedHelper reports the "material" theme.
        return sharedHelper.hasTheme(this, "material");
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
     * Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group
     * 2 is consumed with no action, and an unknown group or a position of -1 goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery196804_activity_title);
        // Restores the saved caption state, defaulting to true when the key is missing; a fresh
        // start uses captionsDefault.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }
        this.imageCache = ImageLoader.getInstance(this);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16 dp gap, e.g. 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // The activity is its own page listener, which drives the caption refreshes in
        // onPageScrolled and onPageSelected.
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // Jumps to the requested page without animation; without the extra, the pager
                // stays on page 0.
                this.pager.setCurrentItem(position, false);
            }
        }
        findViewById(R.id.contentAdLayout);
        int adType = AdIds.adNetwork;
        AdLoader.load();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids 1 and 3 are what onContextItemSelected dispatches on.
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle is removed when captions are off by default, and the wallpaper
            // item when wallpaper is disabled.
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share action is added in code rather than from the menu resource and is always
            // shown in the toolbar with the share icon.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        int adType = AdIds.adNetwork;
        AdLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates the change. Other live fragments, found through
                // fragmentRefs, switch without animation. Fragments that are not alive pick up the
                // new state when getItem recreates them.
                this.captionsVisible = !this.captionsVisible;
                int position = this.pager.getCurrentItem();
                refreshFragment(position, this.captionsVisible, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> ref = this.adapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = (PhotoViewerFragment) ref.get();
                    }
                    if (!(i == position || fragment == null)) {
                        fragment.updateCaptions(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key as onSaveInstanceState, with true as the default.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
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
        // The photo_main layout must hold a PhotoViewPager with id pager, because onCreate casts
        // the view it finds to that type.
        setContentView(R.layout.photo_main);
    }
}
