package com.mivorio.dev691939.app757021;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of every screen: content view, detail style, action bar with Up, and the analytics and ad
 * hooks of the screen's life.
 */
public abstract class MivorioActivity extends FragmentActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    /**
     * The style laid over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDetailActivity()) {
            // Applied before setContentView, so the inflated views pick up the overriding style.
            // The true argument lets it replace values the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        setContentView();
        // Null when the theme has no action bar; then the toolbar and Up settings are skipped.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                // The Up arrow shows only when a parent screen is reachable.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
        // Ads hear of creation only after the content view exists, so their target views can be
        // found.
        AdFallbackController.dispatchOnCreate(this);
        Analytics.logPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdFallbackController.dispatchOnResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdFallbackController.dispatchOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the session only when the last screen of the task is going away. A rotation, or
        // another screen still below, leaves it running.
        if (isFinishing() && isTaskRoot()) {
            Analytics.endSession();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ParentChecker.loadParent(this);
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                // CLEAR_TOP returns to the parent if it is already in the stack, instead of
                // stacking a new copy. finish then drops this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        // Up with no loadable parent falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a screen can go Up: its theme is of the given family and a parent screen
     * other than itself can be loaded.
     */
    public static class ParentChecker {
        public boolean isReachable(MivorioActivity activity, String themeFamily) {
            int themeId = MivorioTheme.resolveThemeId(activity);
            // A theme id of 0 means no theme at all. The family is matched case-insensitively
            // anywhere in the entry name, so an entry "AppTheme_Holo" matches "HOLO". The parent
            // lookup runs only when the theme matches.
            return themeId != 0
                    && activity.getResources().getResourceEntryName(themeId).toLowerCase().contains(themeFamily.toLowerCase())
                    && loadParent(activity) != null;
        }

        /**
         * The first class of the screen's parent names that loads and is not the screen's own.
         */
        static Class<?> loadParent(MivorioActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    // A screen that lists itself is skipped, so Up never restarts the same screen.
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // not part of this build; try the next name
                }
            }
            // Null when no name loads, including when the array is empty.
            return null;
        }
    }
}
