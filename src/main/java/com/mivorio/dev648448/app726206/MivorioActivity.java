/*
 * Abstract base that each screen completes through its hooks. onCreate applies the theme, the
 * stored analytics choice, the title, the layout and the up button, in that order. onStart opens a
 * Flurry session when none is active and reports the screen to both analytics tools, and onStop
 * reports the stop. The sections menu is built from getActivityClasses(), and a tap opens the
 * chosen class by reflection.
 */
package com.mivorio.dev648448.app726206;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;

/**
 * Base of every screen: theme, title, layout, up button, analytics and the sections menu.
 */
public abstract class MivorioActivity extends FragmentActivity {
    /** Options menu group of the section entries. */
    static final int SECTIONS_MENU_GROUP = 100;

    protected abstract boolean isHomeButtonEnabled();

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityName();

    protected abstract String getActivityTitle();

    protected abstract void setLayout();

    /** Public, as it overrides the framework's own ContextThemeWrapper.getThemeResId(). */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setupTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, so the window and action bar are built with
        // it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        AnalyticsTracker.setAppContext(getApplicationContext());
        AnalyticsTracker.applyOptOutFromPrefs(this);
        setTitle(getActivityTitle());
        setLayout();
        // Read after setLayout, so the content view is already in place; a theme without an action
        // bar gives null here.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeButtonEnabled());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a screen that starts with no active Flurry session opens one; other screens reuse
        // the running session.
        if (!FlurryAgent.isSessionActive()) {
            FlurryAgent.onStartSession(getApplicationContext(), new FlurryLaunchListener());
        }
        AnalyticsTracker.onActivityStart(this, getActivityName());
        FlurryHelper.trackPageView(getActivityName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.onActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] labels = getResources().getStringArray(R.array.activity_000_labels);
        String[] classes = getActivityClasses();
        // Each item id is the index into getActivityClasses(). The labels array must have at least
        // as many entries, or the lookup throws.
        for (int i = 0; i < classes.length; i++) {
            menu.add(SECTIONS_MENU_GROUP, i, Menu.NONE, labels[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getGroupId() == SECTIONS_MENU_GROUP) {
            openSection(getActivityClasses()[item.getItemId()]);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Starts a section's activity, or runs its runIntent(Context) when it is not an activity. */
    private void openSection(String className) {
        try {
            // Class.forName, the constructor and runIntent can each fail. Every such failure
            // arrives as a ReflectiveOperationException and is swallowed, including an exception
            // thrown inside runIntent.
            Class<?> cls = Class.forName(className);
            if (android.app.Activity.class.isAssignableFrom(cls)) {
                startActivity(new Intent(this, cls));
            } else {
                // A non-activity section needs a public no-argument constructor and a public
                // runIntent(Context); each tap runs a fresh instance.
                cls.getMethod("runIntent", Context.class).invoke(cls.getDeclaredConstructor().newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            // The section is missing from this build
        }
    }

    /**
     * Ad policy. The answer is asked once and kept, so an activity's static helper asks once per
     * run of the app.
     */
    public static class ActivityHelper {
        private Boolean adsEnabled;

        /** ref names the ad network; "none" names none, so no ads are shown. */
        public boolean isAdsEnabled(Context context, String ref) {
            if (adsEnabled == null) {
                // The first call decides for this helper's lifetime: a non-empty ref other than
                // "none" gives true, and later calls return that answer whatever ref they pass.
                adsEnabled = ref != null && ref.length() > 0 && !"none".equals(ref);
            }
            return adsEnabled;
        }
    }
}
