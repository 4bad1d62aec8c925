/*
 * Robolectric tests for the section entries of the options menus and for the store links of the
 * Market classes. Each Market class is loaded by name and its runIntent invoked by reflection, and
 * the started activity's data string is compared with a link built from that class's _sublink
 * string resource. Store-app links come first, web pages when only a browser resolves the link,
 * and maker-specific links once ShadowBuild reports another manufacturer.
 */
package com.mivorio.dev648448.app726206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The sections menu and the store links. */
@RunWith(RobolectricTestRunner.class)
public class SectionsMarketTest {
    /**
     * Suffixes shared by the Market classes and their _sublink string resources.
     */
    static final String[] MARKETS = {"213822", "213823", "213824", "213825", "213826", "215943", "215944"};

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the next activity started on the application; null when nothing started, which the
     * tests use to show a link was refused.
     */
    static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /**
     * Makes a fresh instance through the no-argument constructor and calls runIntent with the
     * application context.
     */
    static void run(String market) throws Exception {
        Class.forName("com.mivorio.dev648448.app726206.Market" + market).getMethod("runIntent", Context.class)
                .invoke(Class.forName("com.mivorio.dev648448.app726206.Market" + market).getDeclaredConstructor().newInstance(), app());
    }

    /**
     * Looked up by name at run time because the resource name is built from the market suffix.
     */
    static String sublink(String market) {
        return app().getString(app().getResources().getIdentifier("Market" + market + "_sublink", "string", app().getPackageName()));
    }

    @Test
    public void everyScreenListsTheSectionsAndOpensThem() {
        // Both a grid and a viewer screen must offer the same section entries.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Gallery127515.class, Gallery120743_Content.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            String[] labels = activity.getResources().getStringArray(R.array.activity_000_labels);
            // Section items are the last labels.length entries, after any the screen adds first;
            // with 6 items and 3 labels they start at index 3.
            int first = menu.size() - labels.length;
            for (int i = 0; i < labels.length; i++) {
                assertEquals(labels[i], menu.getItem(first + i).getTitle().toString());
            }
            // The second section opens another gallery activity, the third the store link of the
            // first market.
            activity.onOptionsItemSelected(menu.getItem(first + 1));
            assertEquals(Gallery120743.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            activity.onOptionsItemSelected(menu.getItem(first + 2));
            assertEquals("market://" + sublink("213822"), opened());
        }
    }

    @Test
    public void playLinksWithWebFallbackAndAnalytics() throws Exception {
        // The tracker needs a context before runIntent logs its hits.
        AnalyticsTracker.setAppContext(app());
        for (String market : MARKETS) {
            run(market);
            assertEquals("market://" + sublink(market), opened());
        }
        // One event hit carries the last market's link as its action in category Market, and one
        // screen-view hit is named Market.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(
                log -> log.msg.contains("&ea=market://" + sublink("215944")) && log.msg.contains("&ec=Market")));
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(
                log -> log.msg.contains("&cd=Market") && log.msg.contains("&t=appview")));

        // No store app: the web page opens instead, in the form each kind of sublink needs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, a start only succeeds when something resolves the intent, so
        // a fake browser is registered for each expected web link and the store link fails to
        // resolve.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Two kinds of sublink expect the plain http web prefix, the third expects https.
        String[][] expected = {
                {"213822", "http://play.google.com/store/apps/"},
                {"215943", "http://play.google.com/store/apps/"},
                {"215944", "https://play.google.com/store/apps/"}};
        for (String[] pair : expected) {
            String web = pair[1] + sublink(pair[0]);
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
            run(pair[0]);
            assertEquals(web, opened());
        }
    }

    @Test
    public void amazonAndSamsungLinks() throws Exception {
        // With this manufacturer, app links use that store's own scheme with the package name,
        // while the developer-page market opens nothing and shows the unable-to-open toast.
        ShadowBuild.setManufacturer("Amazon");
        run("213823");
        assertEquals("amzn://apps/com.mivorio.dev648448.app213823", opened());
        // A developer page names no package: Amazon can't open it.
        run("215943");
        assertNull(opened());
        assertEquals(app().getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
        // Amazon's devices don't take the wallpaper menus.
        Activity viewer = Robolectric.buildActivity(Gallery127515_Content.class).setup().get();
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));

        // With this manufacturer, links go to the store's web query page until its store package
        // is installed, then to its own scheme; the last market opens nothing here.
        ShadowBuild.setManufacturer("samsung");
        run("213824");
        assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=com.mivorio.dev648448.app213824", opened());
        shadowOf(app().getPackageManager()).addPackage("com.sec.android.app.samsungapps");
        run("213825");
        assertEquals("samsungapps://ProductDetail/com.mivorio.dev648448.app213825", opened());
        run("215944");
        assertNull(opened());
    }
}
