/*
 * Starts the given intent from the given activity, throwing as startActivity does when nothing
 * resolves it.
 */
package com.mivorio.dev771023.app943762;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
