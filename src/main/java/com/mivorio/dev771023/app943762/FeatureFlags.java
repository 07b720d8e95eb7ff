/*
 * Small intent helpers: opening a URL in another app, starting a parsed intent: URI, choosing the
 * action for an SMS scheme, and telling whether this device lets the app set a wallpaper.
 */
package com.mivorio.dev771023.app943762;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.net.URISyntaxException;

public final class FeatureFlags {
    /**
     * Throws ActivityNotFoundException when no app handles the URL.
     */
    public static void openInExternalApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts what an intent: URI describes; false when it does not parse or nothing handles it.
     */
    public static boolean tryOpenUri(Activity activity, Uri uri) {
        try {
            // URI_INTENT_SCHEME parses the whole intent: form, with its action, component and
            // extras, into one Intent.
            activity.startActivity(Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME));
            return true;
        } catch (URISyntaxException e) {
            return false;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * smsto: composes a message to the number; sms: views it.
     */
    public static Intent buildIntent(Uri uri, String scheme) {
        // Any other scheme, null included, gives ACTION_VIEW.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // Below Android N the answer is always false. The && keeps the newer WallpaperManager
        // calls from running on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }
}
