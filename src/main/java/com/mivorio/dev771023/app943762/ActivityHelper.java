/*
 * Looks up a screen's theme. getThemeStyle takes the activity's declared theme from the package
 * manager, and getThemeColor resolves the primary colour in the context's live theme.
 */
package com.mivorio.dev771023.app943762;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

public final class ActivityHelper {
    /**
     * The screen's theme resource id, or the application's when the screen has none of its own.
     */
    public static int getThemeStyle(Context context) {
        try {
            // The context must be an Activity, because the cast is what supplies the component
            // name for the lookup.
            return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }

    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
