/*
 * Robolectric tests of the main screen against a local news server that runs once for the whole
 * class. They cover the splash handoff, the channel tabs and drawer, drawer items opening their
 * screens, the bottom tabs with back handling, and the three buttons of the new-version dialog.
 * Screen.waitFor polls a condition so that asynchronous loads and posted work can finish before
 * the asserts run. Shadows record started activities, loaded URLs and download requests.
 */
package com.wz66.app.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wz66.app.news.R;
import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.activity.PapersActivity;
import com.wz66.app.news.view.activity.SettingsActivity;
import com.wz66.app.news.view.activity.SplashActivity;
import com.wz66.app.news.view.fragment.MainNewsFragment;
import com.wz66.app.news.view.fragment.WebViewFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import launcher.Screen;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A class rule, so the server starts once for all tests here and stops after the last one.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screen.newsServer();

    @Test
    public void splashShowsTheAdvertThenOpensTheMainScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // peek leaves the recorded intent in place, so getNextStartedActivity on the next line
        // still returns it.
        Screen.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeButtonOpensDrawerAboveSeventeenChannelTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // The first and last tab titles pin the order of the 17 channels, not just their count.
        assertEquals(17, tabs.getTabCount());
        assertEquals("快讯", tabs.getTabAt(0).getText());
        assertEquals("网视", tabs.getTabAt(16).getText());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Robolectric draws no frames: the test runs the drawer's animation as drawing would.
        Screen.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsOpenTheirScreensOnceClosed() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation);
        int[] items = {R.id.paper, R.id.tv, R.id.settings};
        Class<?>[] screens = {PapersActivity.class, PapersActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened again without animation each round, because selecting an item
            // closes it.
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(items[i], 0);
            // The screen is not started at once, so the test polls until a start has been
            // recorded.
            Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first two items, paper and tv, carry a flag, and its value equals the index
            // i.
            if (i < 2) {
                assertEquals(i, intent.getIntExtra("flag", -1));
                // The papers screen is built from the very same intent, so the flag decides which
                // site it loads: 0 loads the epaper site and 1 the tv site.
                PapersActivity papers = Robolectric.buildActivity(PapersActivity.class, intent).setup().get();
                // The page is read as the first child of the content root, which is where the
                // papers screen puts its WebView.
                WebView page = (WebView) ((ViewGroup) papers.findViewById(android.R.id.content)).getChildAt(0);
                assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(i == 0 ? "http://epaper." : "http://tv."));
            }
        }
    }

    @Test
    public void bottomTabsSelectPagesAndBackLeavesOnceNoPageIsLeft() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_view_pager);
        int[] tabs = {R.id.news, R.id.paper, R.id.ts, R.id.fx};
        String[] urls = {null, "http://epaper.example/?appkey=APP_KEY", "http://complaints.example/ts/ts.php",
                "http://news.example/channel/fxft/index.shtml"};
        // Walking from the last tab to the first means every click changes the page: 0 goes to 3,
        // then 3 to 2, 2 to 1 and 1 to 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            Screen.waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
            // For a state pager adapter, instantiateItem returns the fragment already attached at
            // that position rather than building a new one.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            if (i == 0) {
                assertTrue(page instanceof MainNewsFragment);
            } else {
                // urls[0] is never read, because page 0 is the news fragment and not a web page.
                assertEquals(urls[i], shadowOf(((WebViewFragment) page).getWebView()).getLastLoadedUrl());
            }
        }

        activity.findViewById(R.id.paper).performClick();
        WebView page = ((WebViewFragment) pager.getAdapter().instantiateItem(pager, 1)).getWebView();
        // Once the page reports that it can go back, back should step through the page's history
        // instead of leaving the app.
        shadowOf(page).setCanGoBack(true);
        activity.onBackPressed();
        // Exactly one goBack call is made, and the activity stays open.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The news tab has no web history, so back finishes the activity.
        activity.findViewById(R.id.news).performClick();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newVersionDialogDownloadsOnConfirm() {
        // Clears the record of shown dialogs, so getLatestDialog can only return the dialog from
        // this start.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = versionDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> true);
        DownloadManager downloads = (DownloadManager) dialog.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request URI is the fixed download directory followed by the vurl the server sends.
        assertEquals("http://downloads.example/mobile/android/pynews/news-12.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void ignoredVersionIsNotOfferedAgainAndCancelOnlyCloses() {
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = versionDialog();
        // Cancel only closes the dialog and stores nothing, which is why the next start shows the
        // dialog again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.waitFor(() -> true);
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        dialog = versionDialog();
        // Ignore stores the offered version code, so the third start below shows no dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screen.waitFor(() -> true);
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // A filled list is used as a sign that the screen's network answers have arrived, so an
        // absent dialog is not just a version check still waiting.
        Screen.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Polls until some dialog has been recorded, then checks that it is still on screen before
     * handing it back.
     */
    private static AlertDialog versionDialog() {
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
