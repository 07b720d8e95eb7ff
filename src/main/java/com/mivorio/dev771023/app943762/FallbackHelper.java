/*
 * Detects and starts the system set-wallpaper screen. Call hasFallback before runFallback, because
 * startActivity throws when nothing resolves the intent.
 */
package com.mivorio.dev771023.app943762;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, used when no app takes the "set as" chooser.
 */
public final class FallbackHelper {
    public static boolean isChooserForced() {
        return false;
    }

    public static boolean hasFallback() {
        // This reads the context stored by MivorioApplication.onCreate, so it is only usable after
        // the application has been created.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
