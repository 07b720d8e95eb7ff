/*
 * Tests of single pieces. The asset content provider is checked through query, both open paths and
 * getType, for present and missing photos; the ImageLoader and ImageLoadTask path is checked for
 * the bitmap format it yields; the grid's detach behaviour and Up navigation between the three
 * screens are also checked. open and read are shared helpers for the provider tests.
 */
package com.mivorio.dev771023.app943762;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Glide decodes only in NATIVE graphics mode; in LEGACY the photo never arrives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    private static final String PHOTO = "Gallery196804/gallery_943762_771023_196804/red.jpg";
    /**
     * This is the provider's content URI prefix, to which an asset path is appended.
     */
    private static final String BASE = "content://com.mivorio.dev771023.app943762.provider.FileAssetProvider/";

    @Test
    public void providerServesAssetPhotos() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));
        Uri uri = Uri.parse(BASE + PHOTO);
        // An existing asset gives one row with four columns. _size equals the asset's byte count,
        // and _data holds only the file name, not a path.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertEquals(4, c.getColumnCount());
            assertTrue(c.moveToFirst());
            assertEquals("red.jpg", c.getString(c.getColumnIndexOrThrow("_display_name")));
            assertEquals(photo.length, c.getLong(c.getColumnIndexOrThrow("_size")));
            assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow("mime_type")));
            assertEquals("red.jpg", c.getString(c.getColumnIndexOrThrow("_data")));
        }
        // Both open paths must yield byte-for-byte the same data as the asset itself.
        for (boolean typed : new boolean[]{true, false}) {
            try (AssetFileDescriptor fd = open(uri, typed)) {
                assertArrayEquals(photo, read(fd.createInputStream()));
            }
        }
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void providerReportsMissingAsset() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "Gallery196804/missing.jpg");
        // For a missing asset the query still returns a row, but without _size. The other three
        // columns keep this order, so indexes 0 to 2 are read directly.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertArrayEquals(new String[]{"_display_name", "mime_type", "_data"}, c.getColumnNames());
            assertTrue(c.moveToFirst());
            assertEquals("missing.jpg", c.getString(0));
            assertEquals("image/jpeg", c.getString(1));
            assertEquals("missing.jpg", c.getString(2));
        }
        // Each path must throw FileNotFoundException rather than return a descriptor. fail()
        // catches one that returns.
        for (boolean typed : new boolean[]{true, false}) {
            try {
                open(uri, typed);
                fail();
            } catch (FileNotFoundException e) {
                // The message is R.string.unable_to_open_file formatted with the URI, the same on
                // both paths.
                assertEquals(MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri), e.getMessage());
            }
        }
    }

    /** A cached photo was decoded by an earlier ImageLoadTask; Glide 3 alone would give RGB_565. */
    @Test
    public void loaderDecodesPhotosAsArgb8888() throws Exception {
        Waits.newPhotoPipeline();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // These steps copy PhotoViewerFragment: set the tag to the path, ask the loader, and show
        // a hit at once. On a miss the task sets the drawable later because the tag matches.
        view.setTag(PHOTO);
        BitmapDrawable cached = ImageLoader.getInstance(view.getContext()).loadDrawable(PHOTO, new ImageLoadTask(view, PHOTO));
        if (cached != null) {
            view.setImageDrawable(cached);
        }
        // This covers both outcomes, since a hit has already set the drawable.
        Waits.until(() -> view.getDrawable() != null);
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void gridDropsItsAdapterWhenDetached() {
        Activity activity = Robolectric.buildActivity(Gallery196804.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }

    @Test
    public void upOpensTheOtherScreen() {
        // Each screen skips its own class in the parent list. Gallery goes up to Custompage, while
        // Custompage and the detail screen go up to Gallery.
        checkUp(Gallery196804.class, "Gallery", Custompage883560.class);
        checkUp(Custompage883560.class, "Page", Gallery196804.class);
        checkUp(Gallery196804_Content.class, "Gallery", Gallery196804.class);
    }

    private static void checkUp(Class<? extends AppCompatActivity> screen, String title, Class<?> parent) {
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        Toolbar bar = activity.findViewById(R.id.toolbar);
        assertEquals(title, bar.getTitle());
        // The home-as-up display bit must be set for the navigation button to show.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The navigation button is the toolbar's ImageButton child and has no id, so every
        // ImageButton child is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(parent.getName(), up.getComponent().getClassName());
        // The Up intent must carry CLEAR_TOP, and the current screen must be finishing.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    /** Share targets open with "r", which reaches openTypedAssetFile; the client calls openAssetFile. */
    private static AssetFileDescriptor open(Uri uri, boolean typed) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (typed) {
            return resolver.openAssetFileDescriptor(uri, "r");
        }
        // The client is released when the try block ends. The returned descriptor stays open for
        // the caller to close.
        try (ContentProviderClient client = resolver.acquireContentProviderClient(uri)) {
            return client.openAssetFile(uri, "r");
        }
    }

    /**
     * Copies the stream in 8 KiB chunks until read returns -1, then closes it.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
