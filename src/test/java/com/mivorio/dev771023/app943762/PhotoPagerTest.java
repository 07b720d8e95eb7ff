/*
 * Tests of Gallery196804_Content, the photo pager screen. open builds it with an optional
 * index_position extra and idles so pages exist; page gets a page's view through the adapter;
 * captions reads its caption panel; menu fires a toolbar item. The tests cover index clamping,
 * caption toggling across paging and recreation, the long-press menu, the storage-permission flow
 * and the black detail theme.
 */
package com.mivorio.dev771023.app943762;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    /**
     * Index i is the photo at pager position i.
     */
    private static final String[] NAMES = {"red", "green", "blue"};
    private static final String DIR = "Gallery196804/gallery_943762_771023_196804/";
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * A null index leaves the extra out entirely. The idle lets the pager's fragment work finish
     * before the caller looks at pages.
     */
    private static ActivityController<Gallery196804_Content> open(Integer index) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Gallery196804_Content.class);
        if (index != null) i.putExtra("index_position", index);
        ActivityController<Gallery196804_Content> c = Robolectric.buildActivity(Gallery196804_Content.class, i).setup();
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(Gallery196804_Content a, int i) {
        // instantiateItem hands back the fragment the adapter holds for the position, so its view
        // is the live page.
        return ((Fragment) a.adapter.instantiateItem(a.pager, i)).getView();
    }

    private static int captions(Gallery196804_Content a, int i) {
        return page(a, i).findViewById(R.id.caption_panel).getVisibility();
    }

    /**
     * performIdentifierAction runs the same handler as tapping the item.
     */
    private static void menu(Gallery196804_Content a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static void assertShares(Gallery196804_Content a, int photo) {
        Intent send = SetAs.chosen(a, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev771023.app943762.provider.FileAssetProvider/" + DIR + NAMES[photo] + ".jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void opensOnGivenPhotoAndPagesThroughAllWithTitleCaptionAndPhoto() throws Exception {
        Waits.newPhotoPipeline();
        Gallery196804_Content a = open(1).get();
        assertEquals(1, a.pager.getCurrentItem());
        // The order 1, 0, 1, 2 visits every page and returns to page 1 after leaving it.
        for (int i : new int[]{1, 0, 1, 2}) {
            a.pager.setCurrentItem(i);
            idle();
            View p = page(a, i);
            ImageView photo = p.findViewById(R.id.photo);
            Waits.until(() -> photo.getDrawable() != null);
            // The title is the name with a capital first letter: "red" gives "Red".
            String name = NAMES[i].substring(0, 1).toUpperCase() + NAMES[i].substring(1);
            assertEquals(name, ((TextView) p.findViewById(R.id.title)).getText().toString());
            assertEquals("A " + NAMES[i] + " placeholder photo", ((TextView) p.findViewById(R.id.caption)).getText().toString());
            assertEquals(View.VISIBLE, captions(a, i));
        }
    }

    @Test
    public void missingOrOutOfRangeIndexOpensFirstOrLastPhoto() {
        // A missing extra and -1 both open position 0. A value of 9, past the three photos, opens
        // the last one, 2.
        assertEquals(0, open(null).get().pager.getCurrentItem());
        assertEquals(0, open(-1).get().pager.getCurrentItem());
        Gallery196804_Content past = open(9).get();
        assertEquals(2, past.pager.getCurrentItem());
        // Share must use the clamped position, so it sends blue.jpg.
        menu(past, R.id.share);
        assertShares(past, 2);
    }

    @Test
    public void captionsItemHidesAndShowsLivePagesAndSurvivesRecreation() {
        ActivityController<Gallery196804_Content> c = open(0);
        Gallery196804_Content a = c.get();
        // Toggling on page 0 fades that page's panel. The neighbour page 1, which ViewPager keeps
        // alive by default, must hide too.
        menu(a, R.id.captions);
        assertNotNull(page(a, 0).findViewById(R.id.caption_panel).getAnimation());
        assertEquals(View.GONE, captions(a, 0));
        assertEquals(View.GONE, captions(a, 1));
        // recreate rebuilds the activity and its fragments. The hidden state must survive, and a
        // second toggle must show both pages again.
        a = c.recreate().get();
        idle();
        assertEquals(View.GONE, captions(a, 0));
        assertEquals(View.GONE, captions(a, 1));
        menu(a, R.id.captions);
        assertEquals(View.VISIBLE, captions(a, 0));
        assertEquals(View.VISIBLE, captions(a, 1));
    }

    @Test
    public void pagingKeepsCaptionsOfPagesInViewInStep() {
        Gallery196804_Content a = open(0).get();
        // After hiding on page 0, paging to 2 must leave pages 1 and 2 hidden.
        menu(a, R.id.captions);
        a.pager.setCurrentItem(2);
        idle();
        assertEquals(View.GONE, captions(a, 1));
        assertEquals(View.GONE, captions(a, 2));
        // Showing captions while on page 2 must reach page 0 once the pager returns to it.
        menu(a, R.id.captions);
        a.pager.setCurrentItem(0);
        idle();
        assertEquals(View.VISIBLE, captions(a, 0));
    }

    @Test
    public void longPressMenuSetsAsWallpaperAndSharesCurrentPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery196804_Content a = open(1).get();
        // On page 1, green, item 0 sets it as wallpaper and item 1 shares it. The menu must offer
        // both each time.
        for (int item = 0; item < 2; item++) {
            assertTrue(((ImageView) page(a, 1).findViewById(R.id.photo)).performLongClick());
            idle();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(Arrays.asList("Set as wallpaper", "Share"), Arrays.asList(
                    d.getListView().getAdapter().getItem(0).toString(), d.getListView().getAdapter().getItem(1).toString()));
            shadowOf(d).clickOnItem(item);
            idle();
        }
        assertShares(a, 1);
        // With storage already granted, the wallpaper choice copies green.jpg straight to
        // wallpaper.jpg.
        SetAs.assertInsertedAndOffered(a, DIR + "green.jpg", "wallpaper.jpg");
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesPhotoForChooser() throws Exception {
        Gallery196804_Content a = open(2).get();
        menu(a, R.id.set_as_wallpaper);
        // Without storage, the menu item requests it with code 2.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. A denial starts nothing.
        a.onRequestPermissionsResult(2, STORAGE, new int[]{-1});
        assertNull(shadowOf(a).getNextStartedActivity());
        // The shadow grant makes the activity's own permission check agree with the granted
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(2, STORAGE, new int[]{0});
        SetAs.assertInsertedAndOffered(a, DIR + "blue.jpg", "wallpaper.jpg");
        // Once granted, each further menu use copies to a new numbered name: wallpaper1.jpg, then
        // wallpaper2.jpg.
        menu(a, R.id.set_as_wallpaper);
        SetAs.assertInsertedAndOffered(a, DIR + "blue.jpg", "wallpaper1.jpg");
        SetAs.assertIndexedRowOffered(a, () -> menu(a, R.id.set_as_wallpaper), "wallpaper2.jpg");
    }

    @Test
    public void detailThemeIsBlack() {
        Gallery196804_Content a = open(0).get();
        TypedValue v = new TypedValue();
        // Resolving with true follows references, so data holds the final colour, which must be
        // black.
        a.getTheme().resolveAttribute(android.R.attr.windowBackground, v, true);
        assertEquals(Color.BLACK, v.data);
    }
}
