/*
 * Helpers that pass a URI through unchanged or normalise its scheme before a launch.
 */
package com.mivorio.dev771023.app943762;

import android.net.Uri;

public final class UriHelper {
    /**
     * The URI that the launch uses; the flags are the caller's own values and pass through unread.
     */
    public static Uri withFlags(Uri uri, int flags) {
        return uri;
    }

    /**
     * The URI in the form an intent filter matches: the scheme in lower case.
     */
    public static Uri toIntentUri(Uri uri) {
        // Only the scheme changes: TEL:555 becomes tel:555.
        return uri.normalizeScheme();
    }
}
