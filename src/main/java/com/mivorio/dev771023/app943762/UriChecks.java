/*
 * Static checks and rewrites of URIs: spotting intent: URIs and ones to keep in the WebView,
 * shaping the URI for the dialer, and naming a URI in quotes.
 */
package com.mivorio.dev771023.app943762;

import android.net.Uri;

public final class UriChecks {
    public static boolean isIntentUri(Uri uri) {
        // equalsIgnoreCase returns false for a null scheme, so a URI without a scheme is never an
        // intent URI.
        return "intent".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * The URI the dialer gets: its scheme and number, without a leading "//" or a fragment.
     */
    public static Uri getSchemeSpecificPart(Uri uri) {
        return Uri.fromParts(uri.getScheme(), uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
    }

    /**
     * What a message names: the host, or the scheme-specific part when there is none.
     */
    public static String getDisplayName(Uri uri) {
        return uri.getHost() != null ? uri.getHost() : uri.getSchemeSpecificPart();
    }

    public static String formatName(String name) {
        return "\"" + name + "\"";
    }

    /**
     * URIs the WebView keeps and never hands to another app.
     */
    public static boolean isBlockedUri(Uri uri) {
        String scheme = uri.getScheme();
        // The asset prefix is matched case-sensitively on the whole string, while the schemes
        // match in any case.
        return uri.toString().startsWith("file:///android_asset/") || "about".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme);
    }
}
