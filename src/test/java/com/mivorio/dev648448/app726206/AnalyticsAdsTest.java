/*
 * Robolectric tests of the analytics, ad and interstitial code. Google Analytics hits are counted
 * from log lines, Flurry events are read from their own log tag, and ad visibility is read from a
 * layout container. Two local subclasses let the tests drive the base classes directly: a screen
 * whose ad policy is on, and an interstitial whose readiness one flag controls. Static state, such
 * as the app-wide tracker and InterstitialHelperBase.waitingForAudio, is reset or set by the tests
 * that read it.
 */
package com.mivorio.dev648448.app726206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Analytics and ads. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdsTest {
    /**
     * Counts GoogleAnalytics log lines that contain part. The log grows during a test, so counts
     * are cumulative, which is why later asserts expect 2 or 4.
     */
    static long hits(String part) {
        return ShadowLog.getLogsForTag("GoogleAnalytics").stream().filter(log -> log.msg.contains(part)).count();
    }

    @Test
    public void activityStartsStopsAndEventsReachGoogleAnalytics() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.google.analytics.tracking.android.EasyTracker tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(app);
        // The tracker is app-wide: forget earlier tests' activities.
        tracker.activitiesActive = 0;
        tracker.inForeground = false;
        tracker.sessionTimeout = 0L;
        // setup() runs create, start and resume, so this is the first start.
        ActivityController<Gallery127515> grid = Robolectric.buildActivity(Gallery127515.class).setup();
        // The first start opens a session with the screen's view.
        assertEquals(1, hits("&sc=start"));
        assertEquals(1, hits("&t=appview"));
        assertEquals(1, tracker.activitiesActive);

        // The hit lists the event's fields in this order: action, category, label.
        AnalyticsTracker.sendCategorizedEvent("Photo", "Set as wallpaper", "a.jpg");
        assertEquals(1, hits("&ea=Set as wallpaper, &ec=Photo, &el=a.jpg"));

        // Back within the timer: the same session.
        grid.pause().stop();
        assertEquals(0, tracker.activitiesActive);
        grid.restart();
        assertEquals(1, hits("&sc=start"));
        // Back after the 1000 ms timer, with no session timeout: a new session.
        grid.stop();
        // 1300 ms outlasts the 1000 ms timer with a margin.
        Thread.sleep(1300);
        grid.restart();
        assertEquals(2, hits("&sc=start"));
        // With a timeout the app is still in the same session.
        tracker.sessionTimeout = 60000L;
        grid.stop();
        Thread.sleep(1300);
        grid.restart();
        assertEquals(2, hits("&sc=start"));
        // Four starts each sent one screen view, setup and then three restarts, though only two of
        // them opened a session.
        assertEquals(4, hits("&t=appview"));
    }

    @Test
    public void analyticsPreferenceIsTheOptOut() {
        Context app = RuntimeEnvironment.getApplication();
        com.google.analytics.tracking.android.GoogleAnalytics analytics = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(app);
        // With nothing stored, analytics defaults to enabled.
        assertTrue(AnalyticsTracker.readAnalyticsEnabled(app));
        AnalyticsTracker.saveAnalyticsEnabled(app, false);
        assertFalse(AnalyticsTracker.readAnalyticsEnabled(app));
        // The app applies the stored choice when it starts: no more hits.
        Robolectric.buildActivity(Gallery120743.class).setup();
        assertTrue(analytics.getAppOptOut());
        AnalyticsTracker.sendScreenName("Market");
        assertEquals(0, hits("&cd=Market"));

        AnalyticsTracker.saveAnalyticsEnabled(app, true);
        AnalyticsTracker.applyOptOutFromPrefs(app);
        assertFalse(analytics.getAppOptOut());
        // handlePreferenceChange applies its flag as the opt-out itself: true opts out and false
        // opts back in.
        AnalyticsTracker.handlePreferenceChange(app, true);
        assertTrue(analytics.getAppOptOut());
        AnalyticsTracker.handlePreferenceChange(app, false);
        assertFalse(analytics.getAppOptOut());
    }

    @Test
    public void flurrySessionStartsWithLaunchEventAndGatesPageViews() {
        // Ends any session left by earlier tests, so the page view below has no session and must
        // not be logged.
        com.flurry.android.FlurryAgent.onEndSession();
        FlurryHelper.trackPageView("Photo");
        assertEquals(0, ShadowLog.getLogsForTag("Flurry").stream().filter(log -> log.msg.contains("page_view")).count());

        // The screen's onStart opens the session, whose launch listener logs app_launch; it then
        // logs the page view under the screen's name, Photo Index.
        Robolectric.buildActivity(Gallery127515.class).setup();
        assertTrue(FlurryHelper.isFlurryAvailable());
        List<String> logs = new ArrayList<String>();
        ShadowLog.getLogsForTag("Flurry").forEach(log -> logs.add(log.msg));
        assertTrue(logs.toString(), logs.contains("event app_launch {package_name=com.mivorio.dev648448.app726206}"));
        assertTrue(logs.toString(), logs.contains("event page_view {activity_type=Photo Index, package_name=com.mivorio.dev648448.app726206}"));
    }

    /** A screen whose ad policy names an ad network. */
    public static class AdScreen extends MivorioActivity {
        @Override
        protected boolean isHomeButtonEnabled() {
            return false;
        }

        @Override
        protected boolean shouldShowAds() {
            // A fresh helper with a named network, so ads are on for this screen.
            return new ActivityHelper().isAdsEnabled(this, "network");
        }

        @Override
        public String[] getActivityClasses() {
            // No sections, so the options menu adds no entries.
            return new String[0];
        }

        @Override
        protected String getActivityName() {
            return "Ads";
        }

        @Override
        protected String getActivityTitle() {
            return "Ads";
        }

        @Override
        protected void setLayout() {
            // This layout holds the contentAdLayout container that the banner test looks up.
            setContentView(R.layout.photo_index_main);
        }
    }

    @Test
    public void bannerFollowsTheScreensAdPolicy() {
        // The gallery's ad policy keeps its container hidden.
        Activity grid = Robolectric.buildActivity(Gallery127515.class).setup().get();
        LinearLayout container = grid.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, container.getVisibility());
        // Forcing the container visible and then refreshing hides it again, which shows that the
        // gallery registered itself with AdBanner during setup.
        container.setVisibility(View.VISIBLE);
        AdBanner.refresh();
        assertEquals(View.GONE, container.getVisibility());

        Activity screen = Robolectric.buildActivity(AdScreen.class).setup().get();
        container = screen.findViewById(R.id.contentAdLayout);
        container.setVisibility(View.GONE);
        // AdScreen is set up explicitly here, replacing the gallery as the banner's remembered
        // pair.
        AdBanner.setup(screen, container);
        assertEquals(View.VISIBLE, container.getVisibility());

        // The policy's answer is kept for the run.
        MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
        assertTrue(helper.isAdsEnabled(grid, "network"));
        // "none" would mean no ads, but the first answer, true, is kept.
        assertTrue(helper.isAdsEnabled(grid, "none"));
    }

    /**
     * One flag drives canShow, isAdReady and tryShow together, and shownIn records the activity
     * passed to tryShow.
     */
    static class Interstitial extends InterstitialHelperBase {
        int policy;
        boolean canShow = true;

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean canShow() {
            return canShow;
        }

        @Override
        protected boolean isAdReady() {
            return canShow;
        }

        Activity shownIn;

        @Override
        protected boolean tryShow(Activity owner) {
            shownIn = owner;
            return canShow;
        }

        @Override
        protected int getShowPolicy() {
            return policy;
        }
    }

    @Test
    public void interstitialRunsItsActionByPolicyOnce() {
        final int[] runs = new int[2];
        Runnable first = () -> runs[0]++;
        Runnable second = () -> runs[1]++;
        Interstitial ad = new Interstitial();
        Activity owner = Robolectric.buildActivity(Activity.class).get();

        // BEFORE_SHOW runs the action during showInterstitial, and the later close does not run it
        // again, so the count is 1.
        ad.policy = ShowPolicy.BEFORE_SHOW;
        assertTrue(ad.showInterstitial(owner, first));
        ad.onAdClosed();
        assertEquals(1, runs[0]);

        // AFTER_SHOW also runs it during the call, so the count is 2.
        ad.policy = ShowPolicy.AFTER_SHOW;
        ad.showInterstitial(owner, first);
        assertEquals(2, runs[0]);

        ad.policy = ShowPolicy.ON_CLOSE;
        ad.shownIn = null;
        ad.showInterstitial(owner, first);
        // The ad is shown in the caller's activity; its close runs the action.
        assertSame(owner, ad.shownIn);
        // ON_CLOSE ignores a failure, so the count stays 2.
        ad.onAdFailed();
        assertEquals(2, runs[0]);
        // A later action replaces the waiting one.
        ad.showInterstitial(owner, second);
        ad.onAdClosed();
        // Two closes run the waiting second action once: runs[1] becomes 1, and first is not run
        // again.
        ad.onAdClosed();
        assertEquals(2, runs[0]);
        assertEquals(1, runs[1]);

        ad.policy = ShowPolicy.ON_CLOSE_OR_FAIL;
        ad.showInterstitial(owner, second);
        // ON_CLOSE_OR_FAIL runs on a failure too, so runs[1] becomes 2.
        ad.onAdFailed();
        assertEquals(2, runs[1]);

        // An ad that can't show runs the action at once, whatever the policy.
        ad.canShow = false;
        assertFalse(ad.showInterstitial(owner, second));
        assertEquals(3, runs[1]);
    }

    @Test
    public void audioReceiverKeepsOnlyTheFirstPauseWhileWaiting() {
        // waitingForAudio is static, so the test sets it first; a Playing state leaves it set, and
        // the first Paused clears it.
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Context app = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.waitingForAudio = true;
        receiver.onReceive(app, new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.waitingForAudio);
        receiver.onReceive(app, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.waitingForAudio);
    }
}
