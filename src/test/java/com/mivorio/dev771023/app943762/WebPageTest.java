/*
 * Robolectric tests for the web page screen Custompage883560. open builds and sets up the
 * activity, then keeps the activity, its WebView and the installed WebViewClient in fields. Each
 * test then calls the client and chrome callbacks by hand and checks the last URL the WebView
 * loaded, the intents started, and the toasts or dialogs shown. Because nothing drives the
 * callbacks automatically, each test calls onPageStarted, onReceivedError and onPageFinished in
 * the order a real page load would produce them. idle drains the main looper after steps that post
 * work.
 */
package com.mivorio.dev771023.app943762;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String INDEX = "file:///android_asset/Custompage883560/index.html",
            PAGE2 = "file:///android_asset/Custompage883560/page2.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private Custompage883560 activity;
    private WebView web;
    private WebViewClient client;

    private ActivityController<Custompage883560> open(Intent intent, Bundle state) {
        ActivityController<Custompage883560> c = Robolectric.buildActivity(Custompage883560.class, intent);
        // With a Bundle, setup hands the saved state to the activity's creation, which is how a
        // test restores the WebView history.
        if (state == null) c.setup(); else c.setup(state);
        // Drains posted work so the first page load has happened before the fields are read.
        idle();
        activity = c.get();
        web = activity.findViewById(R.id.webView1);
        // Read after setup, because the activity installs its client while it is being created.
        client = shadowOf(web).getWebViewClient();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void opensItsPageTheNamedAssetPageOrTheSavedHistory() {
        ActivityController<Custompage883560> first = open(null, null);
        assertEquals(INDEX, loaded());
        // History entries are pushed explicitly so the saved state has two pages to restore.
        shadowOf(web).pushEntryToHistory(INDEX);
        shadowOf(web).pushEntryToHistory(PAGE2);
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        open(null, state);
        assertEquals(PAGE2, loaded());
        assertTrue(web.canGoBack());
        open(new Intent().putExtra("com.mivorio.dev771023.app943762.NAVIGATION_PAGE", "/page2.html"), null);
        assertEquals(PAGE2, loaded());
    }

    @Test
    public void backWalksTheHistoryBeforeLeaving() {
        open(null, null);
        shadowOf(web).pushEntryToHistory(INDEX);
        shadowOf(web).pushEntryToHistory(PAGE2);
        // The first back press steps from PAGE2 to INDEX and keeps the screen open. The second,
        // with no history left, finishes it.
        back();
        assertEquals(INDEX, web.getUrl());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    private void back() {
        // A full down and up pair is sent, so the screen sees a complete key press whichever of
        // the two it reacts to.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        idle();
    }

    @Test
    public void refreshShowsBusyWhileLoadingAndReloadsTheLastRealPage() {
        open(null, null);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Refresh reloads once. onPageStarted then replaces the item's action view with a
        // ProgressBar, and rebuilding the menu must keep it.
        menu.performIdentifierAction(R.id.refresh, 0);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageStarted(web, PAGE2, null);
        assertTrue(menu.findItem(R.id.refresh).getActionView() instanceof ProgressBar);
        activity.supportInvalidateOptionsMenu();
        idle();
        assertNotNull(menu.findItem(R.id.refresh).getActionView());
        // Error code -2 for the page makes the screen load about:blank. After that blank page
        // finishes, the spinner is cleared, and the next refresh loads the failed PAGE2 rather
        // than the blank page.
        client.onReceivedError(web, -2, "down", PAGE2);
        assertEquals("about:blank", loaded());
        client.onPageStarted(web, "about:blank", null);
        client.onPageFinished(web, "about:blank");
        assertNull(menu.findItem(R.id.refresh).getActionView());
        menu.performIdentifierAction(R.id.refresh, 0);
        assertEquals(PAGE2, loaded());
    }

    @Test
    public void linksGoToTheirAppsAndToastWhenNoneHandlesThem() {
        open(null, null);
        String view = Intent.ACTION_VIEW, noApp = text(R.string.no_app_found_to_open_url);
        // url, action, data (null: the url), toast if nothing handles it, new task
        String[][] routes = {
            {"tel://5551234", Intent.ACTION_DIAL, "tel:5551234", text(R.string.dialer_not_available), ""},
            {"mailto:a@b.co", view, null, text(R.string.no_email_clients_configured), ""},
            {"geo:1,2", view, null, text(R.string.no_app_found_to_open_map_location), ""},
            {"market://details?id=x", view, null, text(R.string.no_app_found_to_open_market_link), ""},
            {"vnd.youtube:abc", view, null, noApp, ""},
            {"intent://scan/#Intent;scheme=zxing;action=" + view + ";end", view, "zxing://scan/",
                activity.getString(R.string.failed_to_open_url, "scan"), ""},
            {"https://x.org/a", view, null, noApp, "new"},
            {"sms:5551234", view, null, noApp, "new"},
        };
        // Each route runs twice. With checkActivities false, every start succeeds, so the intent's
        // action, data and NEW_TASK flag are checked. With it true, no installed app matches, the
        // start fails, and the route's toast must be shown instead.
        for (String[] r : routes) {
            shadowOf(app).checkActivities(false);
            assertTrue(r[0], client.shouldOverrideUrlLoading(web, r[0]));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(r[0], r[1], started.getAction());
            assertEquals(r[0], r[2] == null ? r[0] : r[2], started.getDataString());
            assertEquals(r[0], r[4], (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ? "new" : "");
            shadowOf(app).checkActivities(true);
            int toasts = ShadowToast.shownToastCount();
            assertTrue(r[0], client.shouldOverrideUrlLoading(web, r[0]));
            assertNull(r[0], shadowOf(app).getNextStartedActivity());
            // Exactly one toast is shown per failed route, and its text is checked next.
            assertEquals(r[0], toasts + 1, ShadowToast.shownToastCount());
            assertEquals(r[0], r[3], ShadowToast.getTextOfLatestToast());
        }
        int toasts = ShadowToast.shownToastCount();
        // An asset page returns false, so the WebView loads it itself. An empty url is consumed
        // without any intent or toast.
        assertFalse(client.shouldOverrideUrlLoading(web, PAGE2));
        assertTrue(client.shouldOverrideUrlLoading(web, ""));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void failedMainPageOffersRetryButFailedResourcesAreIgnored() {
        ActivityController<Custompage883560> c = open(null, null);
        String page = "https://x.org/";
        client.onPageStarted(web, page, null);
        // An error whose url differs from the started page counts as a failed sub-resource: no
        // dialog appears and INDEX stays loaded.
        client.onReceivedError(web, -2, "down", page + "logo.png");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(INDEX, loaded());
        client.onReceivedError(web, -2, "down", page);
        idle();
        assertEquals("about:blank", loaded());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The blank page starts before Retry is clicked, yet the retry must still load the failed
        // page, not about:blank.
        client.onPageStarted(web, "about:blank", null);
        Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        idle();
        assertEquals(page, loaded());
        // While paused, an error still blanks the page but shows no new dialog, so the latest
        // dialog is still the earlier one.
        c.pause();
        client.onReceivedError(web, -2, "down", page);
        idle();
        assertEquals("about:blank", loaded());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadOpensAViewerForItsTypeOrFallsBackToAnyApp() throws Exception {
        open(null, null);
        String url = "https://x.org/a.pdf";
        DownloadListener download = shadowOf(web).getDownloadListener();
        download.onDownloadStart(url, "ua", "", "application/pdf", 10);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(url, viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        // The browser accepts only https views with no MIME type, so the typed PDF viewer intent
        // matches nothing and only the untyped fallback can start, with NEW_TASK set.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
        shadowOf(app).checkActivities(true);
        download.onDownloadStart(url, "ua", "", "application/pdf", 10);
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertEquals(url, fallback.getDataString());
        assertNotEquals(0, fallback.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void geolocationIsRefusedAndDatabaseQuotaDoubles() {
        open(null, null);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Object> calls = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt("https://m.x", (o, allow, keep) -> calls.add(o + allow + keep));
        // With an estimated size of 5000000 and a current quota of 0, the updater must receive
        // 10000000, twice the estimate.
        chrome.onExceededDatabaseQuota("u", "db", 0, 5000000L, 0, calls::add);
        assertEquals(Arrays.asList("https://m.xfalsefalse", 10000000L), calls);
    }
}
