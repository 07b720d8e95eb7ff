/*
 * Screens extend this class and answer its abstract questions. onCreate uses the answers to layer
 * the detail theme, build the content and show the toolbar with Up, and onOptionsItemSelected
 * walks getParentClassNamesArray to choose where Up goes.
 */
package com.mivorio.dev771023.app943762;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail theme overlay, sets the layout and the toolbar, and
 * takes up navigation to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    public static class SharedHelper {
        /**
         * True when the screen's theme has the word in its resource name.
         */
        public boolean hasTheme(Context context, String word) {
            // This is a substring match on the style's entry name, so "Black" also matches a name
            // such as AppTheme_Black.
            return context.getResources().getResourceEntryName(ActivityHelper.getThemeStyle(context)).contains(word);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay must be applied before super.onCreate, so the window and every view inflated
        // later see it. Passing true lets it replace values the base theme already sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the subclass inflates into a ready window. It runs
        // before the toolbar lookup, which needs R.id.toolbar in that layout.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // setSupportActionBar makes getSupportActionBar non-null here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Up opens the first parent screen that is not this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            for (String className : getParentClassNamesArray()) {
                // Skipping this screen's own class lets one shared parent list serve every screen
                // in it. When all entries are skipped, the item falls through to super.
                if (!className.equals(getClass().getName())) {
                    // CLEAR_TOP brings back an existing parent instance, and finish drops this
                    // screen, so Up does not stack screens.
                    startActivity(new Intent().setClassName(this, className).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    protected int getDetailOverridesResId() {
        // This is the default overlay for detail screens; subclasses override it to pick another
        // style.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
