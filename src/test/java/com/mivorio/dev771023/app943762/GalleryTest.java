/*
 * Robolectric tests of the Gallery196804 grid. Each test opens the screen and waits for its three
 * cells, then drives taps, long-press menus, permission answers and wallpaper broadcasts, and
 * checks the intents, dialogs, toasts and wallpaper that result. The helpers pair each action with
 * an idle of the main looper, so work posted by the action has run before the assertions read it.
 */
package com.mivorio.dev771023.app943762;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String W = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * This is the asset folder of the three photos, in grid order red, green, blue. It is also the
     * path part of their content URIs.
     */
    private static final String PHOTOS = "Gallery196804/gallery_943762_771023_196804/";
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery196804 activity;
    private RecyclerView grid;

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(Gallery196804.class).setup().get();
        grid = activity.findViewById(R.id.recycler);
        // The grid fills its cells asynchronously, and tests index children 0 to 2 directly, so
        // all three must exist first.
        Waits.until(() -> grid.getChildCount() == 3);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This assumes the long press shows a framework AlertDialog and returns the most recent one.
     */
    private AlertDialog longPress(int position) {
        assertTrue(grid.getChildAt(position).performLongClick());
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Entry 0 is "Set as wallpaper" and entry 1 is "Share", as the share test asserts.
     */
    private void choose(int position, int entry) {
        shadowOf(longPress(position).getListView()).performItemClick(entry);
        idle();
    }

    private void grant(int result) {
        // This calls the result callback directly, with code 2, the request code the activity is
        // asserted to use.
        activity.onRequestPermissionsResult(2, new String[] {W}, new int[] {result});
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tapOpensThatPhotoInTheDetailScreen() {
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View thumb = grid.getChildAt(2).findViewById(R.id.thumbnail);
        // At w360dp and xxhdpi the screen is 360 × 3 = 1080px wide. Three spans give 360px cells,
        // and the thumbnail is square.
        assertEquals(360, thumb.getWidth());
        assertEquals(360, thumb.getHeight());
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery196804_Content.class.getName(), open.getComponent().getClassName());
        // The tapped position travels to the detail screen as the index_position extra.
        assertEquals(1, open.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressMenuSharesThePhotoThroughTheProvider() {
        AlertDialog menu = longPress(1);
        assertEquals("Photo", shadowOf(menu).getTitle());
        ListView list = menu.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Set as wallpaper", list.getAdapter().getItem(0).toString());
        assertEquals("Share", list.getAdapter().getItem(1).toString());
        shadowOf(list).performItemClick(1);
        idle();
        Intent send = SetAs.chosen(activity, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        // The URI is the FileAssetProvider authority followed by the asset path. green.jpg is the
        // photo at position 1.
        assertEquals(Uri.parse("content://com.mivorio.dev771023.app943762.provider.FileAssetProvider/" + PHOTOS + "green.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksForStorageThenHandsTheCopyToSetAs() throws Exception {
        shadowOf(app).denyPermissions(W);
        // With the permission denied, choosing "Set as wallpaper" on cell 0 requests it instead of
        // acting.
        choose(0, 0);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[] {W}, asked.requestedPermissions);

        // With the rationale flag on, choosing again shows an explanation dialog; assertSame
        // proves no new request was made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(W, true);
        choose(0, 0);
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        // The rationale is a support-library dialog, unlike the framework long-press menu, so the
        // cast differs.
        android.support.v7.app.AlertDialog why = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) why.findViewById(android.R.id.message)).getText().toString());
        // The positive button asks again, which shows up as a new request object with the same
        // code 2.
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // This empties the started-activity queue so the next check sees only what the denial
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        // A denial must start nothing and leave no wallpaper.jpg copy behind.
        grant(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SetAs.copy("wallpaper.jpg").exists());

        // Each grant copies red.jpg, the photo at position 0, under a new name instead of
        // overwriting: first wallpaper.jpg, then wallpaper1.jpg.
        for (String copy : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            grant(PackageManager.PERMISSION_GRANTED);
            SetAs.assertInsertedAndOffered(activity, PHOTOS + "red.jpg", copy);
        }
        // The third grant, passed in as an action, must produce wallpaper2.jpg.
        SetAs.assertIndexedRowOffered(activity, () -> grant(PackageManager.PERMISSION_GRANTED), "wallpaper2.jpg");
    }

    @Test
    public void wallpaperToastOnlyForAChangeThisScreenStarted() throws Exception {
        // A wallpaper change the screen did not start must raise no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(app).grantPermissions(W);
        // checkActivities(true) makes startActivity throw when nothing resolves.
        shadowOf(app).checkActivities(true);
        choose(2, 0);
        // After choosing "Set as wallpaper" on cell 2, the blue photo must equal the system
        // wallpaper pixel for pixel.
        assertTrue(BitmapFactory.decodeStream(app.getAssets().open(PHOTOS + "blue.jpg"))
                .sameAs(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // The first change after the screen set the wallpaper shows the success toast.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // A second change leaves the count at one, so the toast answers a single change only.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
