/*
 * Hosts one WebView screen that shows a bundled asset page or a default URL, keeps cookies,
 * history and page state across the activity lifecycle, and hands non-web links to other apps.
 * onCreate configures the view and attaches CustomChromeClient, which answers storage-quota and
 * geolocation prompts, and CustomWebViewClient, which tracks the current page, toggles the refresh
 * spinner and sends each navigation through routeUri. Both clients share the activity's fields:
 * currentUrl and pageLoading feed the refresh menu item, resumed decides whether an error dialog
 * may appear, and geoCallback with geoOrigin hold a pending location prompt until
 * onRequestPermissionsResult answers it under request code 1.
 */
package com.mivorio.dev771023.app943762;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mivorio.dev771023.app943762.ads.AdIds;

import java.lang.reflect.InvocationTargetException;

public class Custompage883560 extends MivorioActivity {
	/**
	 * Both location permissions are requested together, and the geolocation prompt is granted only
	 * when both are held.
	 */
	private static String[] LOCATION_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	private static SharedHelper themeChecker = new SharedHelper();
	WebView webView;
	MenuItem refreshMenuItem;
	/**
	 * Stays -1 until onCreate first looks up the theme style, so the lookup happens only while it
	 * is unset.
	 */
	int themeStyle = -1;
	/**
	 * URL of the last page that started loading other than about:blank; refresh, Retry and the
	 * error check all use it.
	 */
	private String currentUrl;
    private int pageIndex = -1;
    /**
     * True between onResume and onPause; the load-error dialog is only shown while it is true.
     */
    private boolean resumed;
    private boolean handleExternalLinks = true;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built mid-load still shows the spinner.
	 */
	private boolean pageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Prompt waiting on a runtime permission answer, together with geoOrigin below;
	 * onRequestPermissionsResult invokes it and then clears both.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Calls a public no-argument WebView method by name through reflection; if the method is
	 * missing or throws, the exception is caught and nothing happens.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (webView != null)
		{
			try
			{
				WebView.class.getMethod(methodName).invoke(webView);
			}
			catch (NoSuchMethodException e)
			{
				// ignore
			}
			catch (IllegalAccessException e)
			{
				// ignore
			}
			catch (InvocationTargetException e)
			{
				// ignore
			}
		}	
	}
	
	protected final void showRefreshing()
	{
		// The menu may not exist yet when a page starts loading, so this does nothing until
		// onCreateOptionsMenu has stored the item.
		if (refreshMenuItem != null)
		{
			MenuItemCompat.setActionView(refreshMenuItem, new ProgressBar(this));
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage883560_activity_title);
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	protected boolean isParentReachable() {
		return themeChecker.hasTheme(this, "material");
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		// Skipped when the style was already set, so the lookup runs at most once per instance.
		if (themeStyle == -1) {
			themeStyle = ActivityHelper.getThemeStyle(this);
		}
		setToolbarTitle(R.string.Custompage883560_activity_title);
        // The sync manager instance must exist before onPause, onResume and onPageFinished call
        // getInstance on it.
        CookieSyncManager.createInstance(this);	
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new CustomChromeClient());
		// geolocationEnabled starts false, so location stays off unless that field is set before
		// this runs.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new CustomWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content and third-party cookie settings exist only from Lollipop on, hence the
		// version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// These four settings follow zoomEnabled together, while the on-screen zoom buttons stay
		// hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads are not saved in place; the URL and its MIME type go to an ACTION_VIEW intent,
		// and if no activity takes it the URL is passed to FeatureFlags.openInExternalApp instead.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(final String url, final String userAgent,
                    final String contentDisposition, final String mimetype,
                    final long contentLength) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), mimetype);
                    try {
                        startActivity(intent);
                    } catch (final ActivityNotFoundException e) {
                        FeatureFlags.openInExternalApp(webView.getContext(), url);
                    }
			}
		});
		String url = "";
		final Intent intent = this.getIntent();
		if (intent != null) {
			url = intent.getStringExtra("com.mivorio.dev771023.app943762.NAVIGATION_PAGE");
		}
		// A navigation extra wins over saved state; without one, the saved WebView state is
		// restored, and only a fresh start loads the default URL from resources.
		if (url != null && !url.equals(""))
		{
			url = "file:///android_asset/Custompage883560" + url;
			webView.loadUrl(url);
		}
		else
		{
			if (savedInstanceState != null)
			{
                webView.restoreState(savedInstanceState);
			}
			else
			{
				webView.loadUrl(getString(R.string.Custompage883560_webview_content));
			}
		}
		
				// Ad loading runs once the page is set up; onDelayedAdLoad repeats the same steps.
				findViewById(R.id.contentAdLayout);
				int adId = AdIds.adNetwork;
				AdLoader.load();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so the client callbacks can swap the item's action view between a progress bar and
		// the plain icon.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (pageLoading)
		{
			showRefreshing();
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		findViewById(R.id.contentAdLayout);
		int adId = AdIds.adNetwork;
		AdLoader.load();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history; only when there is nothing to go back to
		// does the activity handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.refresh:
				if (webView != null)
				{
					// Loading currentUrl rather than reloading matters after a load error, when
					// the view shows about:blank but currentUrl still holds the page that failed.
					if (currentUrl != null)
					{
						webView.loadUrl(currentUrl);
					}
					else
					{
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		invokeWebViewMethod("onPause");
		// Cookie syncing stops and starts with the activity, and resumed is cleared so no error
		// dialog is shown while the activity is paused.
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only requests made by the geolocation prompt use code 1 and set geoCallback; any other
		// result goes to the superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean allow = false;
			// Access is allowed only if every result is granted; an empty array, as when the
			// request is interrupted, counts as denied. For example GRANTED then DENIED gives
			// false.
			if (grantResults.length > 0) {
				allow = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						allow = false;
						break;
					}
				}
			}	    		
    		// The third argument false means the answer is not remembered, so the page asks again
    		// next time.
    		geoCallback.invoke(geoOrigin, allow, false);
    		geoCallback = null;
    		geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves back/forward history so onCreate can restore it when no navigation extra is given.
		webView.saveState(outState);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}
	private final class CustomChromeClient extends WebChromeClient {
	        @Override
	        public void onExceededDatabaseQuota(final String url, final String databaseIdentifier,
	                final long currentQuota, final long estimatedSize, final long totalUsedQuota,
	                final android.webkit.WebStorage.QuotaUpdater quotaUpdater)
	        {
	                // Grants twice the size the page asked for; an estimate of 1000 bytes raises
	                // the quota to 2000.
	                quotaUpdater.updateQuota(estimatedSize * 2);
	        }
			@Override
	        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
	    		if (geolocationEnabled) {
	    			// If both permissions are already held the prompt is answered at once;
	    			// otherwise the callback and origin are parked until the user answers.
	    			if ((ContextCompat.checkSelfPermission(Custompage883560.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
	    				(ContextCompat.checkSelfPermission(Custompage883560.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
	    	    		callback.invoke(origin, true, false);
		    		} else {
						geoCallback = callback;
						geoOrigin = origin;
						
		    			// When the system suggests a rationale, a dialog explains first; OK
		    			// requests the permissions, while Cancel or dismissing the dialog denies
		    			// the page directly.
		    			if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage883560.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
		    				ActivityCompat.shouldShowRequestPermissionRationale(Custompage883560.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
							String message = getString(R.string.location_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Custompage883560.this, LOCATION_PERMISSIONS, 1);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											geoCallback.invoke(geoOrigin, false, false);
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(Custompage883560.this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener);
							builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									geoCallback.invoke(geoOrigin, false, false);
								}
							});
							builder.create().show();
		    			} else {
							ActivityCompat.requestPermissions(Custompage883560.this, LOCATION_PERMISSIONS, 1);
		    			}
		    		}
	    		} else {
	    			// With geolocation switched off every prompt is denied.
	    			callback.invoke(origin, false, false);
	    		}
	        };
	}

	private final class CustomWebViewClient extends WebViewClient {	    
		String lastNavigatedUrl = "";
		@Override
	    public void onLoadResource(final WebView view, final String url) { }
		@Override
		public void onPageFinished(WebView view, String url) {
			// Removing the action view restores the normal refresh icon.
			pageLoading = false;
			if (refreshMenuItem != null) {
				MenuItemCompat.setActionView(refreshMenuItem, null);
			}
			CookieSyncManager.getInstance().sync();
			// about:blank is loaded by handleLoadError after a failure; clearing history here
			// keeps Back from returning to the blank page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is not recorded so currentUrl keeps the failed page for Retry and
			// refresh.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			showRefreshing();
		}
		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description,
				final String failingUrl) {
            handleLoadError(view, failingUrl);
		}		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
			final String failingUrl = request.getUrl().toString();
            handleLoadError(view, failingUrl);
		}
		@Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Handle page load errors.
         */
        private void handleLoadError(final WebView view, final String failingUrl) {
            // The request-based callback also reports failed subresources, so only a failure of
            // the page itself, matching currentUrl, replaces the view with about:blank.
            if ((currentUrl != null) && (currentUrl.equals(failingUrl))) {
                view.loadUrl("about:blank");
                // A dialog cannot be shown while paused or finishing, so the blank page is then
                // left without one.
                if (resumed && !isFinishing()) {
                    // Display dialog
                    final AlertDialog.Builder alert = new AlertDialog.Builder(Custompage883560.this);
                    alert.setTitle("No Internet connection");
                    alert.setMessage("Please check your connection and try again.");
                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = alert.create();
                    dialog.show();
                }
            }
        }
		@TargetApi(Build.VERSION_CODES.N)
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
			// Both overloads end in routeUri; true means the app handled the link and the WebView
			// does not load it.
			return routeUri(view, uri);
        }
		
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        	Uri uri;
        	// Null or empty URLs are swallowed by returning true, and lastNavigatedUrl records
        	// that value.
        	if (urlString != null && !urlString.equals("")) {
                uri = Uri.parse(urlString);
        		return routeUri(view, uri);
        	} else {
        		// do not navigate if null or empty url passed
        		lastNavigatedUrl = urlString;
        		return true;
        	}
		}
		
		
		/**
		 * Branches are tried in order and the first match wins; returning true keeps the WebView
		 * from loading, false lets it load. lastNavigatedUrl records the target so a later
		 * about:blank navigation can repeat it.
		 */
		private boolean routeUri(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();

			// Intent links are never loaded in the view; a failure to open them shows a toast
			// naming the link.
			if (UriChecks.isIntentUri(uri)) {
                if (!FeatureFlags.tryOpenUri(Custompage883560.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
                }
                lastNavigatedUrl = uri.toString();
                return true;
			} else if ("tel".equals(scheme)) {
				// Only the scheme-specific part, the number, goes into the dial URI.
				uri = UriHelper.withFlags(UriChecks.getSchemeSpecificPart(uri), 5432);
				launchActivity(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
				return true;
			} else if (!handleExternalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = UriHelper.withFlags(uri, 5432);
				openUriWithIntent(uri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				uri = UriHelper.withFlags(uri, 5418);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				uri = UriHelper.withFlags(uri, 5418);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				uri = UriHelper.withFlags(uri, 5432);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				uri = UriHelper.withFlags(uri, 5383);
				launchActivity(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			} else if (handleExternalLinks) {
                Uri intentUri = null;
                String intentUrl = null;
                try {
                	// Blocked URIs return false, so the WebView loads them itself instead of
                	// handing them to another app.
                	if (UriChecks.isBlockedUri(uri)) {
                		lastNavigatedUrl = urlString;
                		return false;
                	}
                    intentUri = UriHelper.toIntentUri(uri);
                    intentUrl = intentUri.toString();
                    try
                    {
                      FeatureFlags.openInExternalApp(view.getContext(), intentUrl);
                      lastNavigatedUrl = intentUrl;
                      return true;
                    }
                    catch (ActivityNotFoundException e)
                    {
                      Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                      lastNavigatedUrl = intentUrl;
                      return true;
                    }
                } catch (Exception e) {
                	if (UriChecks.isBlockedUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, 
                        		UriChecks.formatName(UriChecks.getDisplayName(uri))) 
                        	, Toast.LENGTH_SHORT).show();
                	} else if (intentUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayName(intentUri)), Toast.LENGTH_SHORT).show();
                		lastNavigatedUrl = intentUrl;
                		return true;
                	} else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
                	}
                }
                lastNavigatedUrl = urlString;
                return true;
			} else {
				// With external links off, this asset folder URL is left to the WebView.
				if ("file:///android_asset/webkit/".equals(urlString)) {
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(urlString)) {
					Uri lastNavigatedUri = Uri.parse(lastNavigatedUrl);
					boolean navigatedToModeSwitchUrl = false;
					// Uri.parse does not return null for a non-null string; when the last value
					// was null, parsing throws before this check.
					if (lastNavigatedUri != null) {
						String lastNavigatedScheme = lastNavigatedUri.getScheme();
						if ("mivorio".equals(lastNavigatedScheme) ||
							"tel".equals(lastNavigatedScheme) ||
							"mailto".equals(lastNavigatedScheme) ||
							"geo".equals(lastNavigatedScheme) ||
							"market".equals(lastNavigatedScheme) ||
							"vnd.youtube".equals(lastNavigatedScheme) ||
							"sms".equals(lastNavigatedScheme) ||
							"smsto".equals(lastNavigatedScheme)
						) {
							navigatedToModeSwitchUrl = true;
						}
					}
					if (navigatedToModeSwitchUrl) {
						routeUri(view, lastNavigatedUri);
						return true;
					} else {
						view.loadUrl(lastNavigatedUrl);
						return true;
					}
				} else {
					// Ordinary links are recorded and then loaded by the WebView, since the method
					// returns false.
					lastNavigatedUrl = urlString;
				}
			}
			return false;
		}
  		
  	    /**
  	     * Records the URI before trying, builds the intent through FeatureFlags.buildIntent and
  	     * shows a generic toast if building or starting it throws.
  	     */
  	    private boolean openUriWithIntent(Uri uri, String scheme) {
    		lastNavigatedUrl = uri.toString();
    		
  	        try {
  				Intent intent = FeatureFlags.buildIntent(uri, scheme);
  	            startActivity(intent);
  	            return true;
  	        } catch (Exception e) {
            	Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
  	        }
  	        return false;
  	    }

      /**
       * Records the URI before trying to start an activity for the given action; on any exception
       * the toast resource is shown unless it is 0. routeUri ignores the returned flag and returns
       * true either way.
       */
      private boolean launchActivity(String action, Uri uri, int toastText) {
  		lastNavigatedUrl = uri.toString();
  		
          try {
  			Intent intent = new Intent(action, uri);
              startActivity(intent);
              return true;
          } catch (Exception e) {
          	if (toastText != 0) {
          		Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
          	}
          }
          return false;
      }
	}
}
