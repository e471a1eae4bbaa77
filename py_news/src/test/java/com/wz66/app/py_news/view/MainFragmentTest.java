/*
 * Robolectric tests of the news list in MainActivity's first fragment, against the local news
 * server: pages of ten until a page comes back empty, a refresh that starts over, a load-more that
 * fails while a second server is stopped, and a row tap that opens NewsDetailActivity, whose
 * screen is then built from the started intent. Item ids run from 1001 to 1013 in the channel
 * shown first.
 */
package com.wz66.app.py_news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.wz66.app.py_news.R;
import com.wz66.app.py_news.view.activity.MainActivity;
import com.wz66.app.py_news.view.activity.NewsDetailActivity;
import com.wz66.app.py_news.view.fragment.MainFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import launcher.Screen;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @ClassRule
    public static final ExternalResource SERVER = Screen.newsServer();

    @Test
    public void channelLoadsTenThenMoreUntilAnEmptyPageAndRefreshStartsOver() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout);
        // Rows appear only once the first page has arrived and been laid out.
        Screen.waitFor(() -> list.getChildCount() > 0);
        // The first page stops at ten items, whether capped by the app's page_count or by
        // NewsServer's default of 10.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("快讯新闻 1", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
        assertEquals("2026-12-15 08:41:00", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.news_image).getVisibility());
        // An item without a picture has its image view hidden with GONE, so the row takes no room
        // for it.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.news_image).getVisibility());

        // Each load-more ends by removing its progress row.
        final int[] progressRemoved = {0};
        // The count stands for finished load-mores, whether or not the page brought items, so the
        // waits below don't depend on the item count.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                progressRemoved[0]++;
            }
        });
        // The last three of the channel's thirteen follow the first ten.
        list.smoothScrollBy(0, 100_000);
        Screen.waitFor(() -> progressRemoved[0] == 1);
        // NewsServer finds the last shown id, the tenth, in the channel and returns the ids after
        // it: 11 to 13, so the list holds 13 and the last id is 1013.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(1013L, list.getAdapter().getItemId(12));

        // Nothing after the last one: the progress row goes, the list stays.
        list.smoothScrollBy(0, 100_000);
        Screen.waitFor(() -> progressRemoved[0] == 2);
        // The next request asks after the thirteenth id; NewsServer's start becomes 13, equal to
        // the channel's size, so the result array is empty and nothing is added.
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue(swipe.isEnabled());

        // Called directly, as a pull would call it; the list is replaced by the first page rather
        // than added to.
        fragment.onRefresh();
        Screen.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        // The first id again: the refresh asked from the start of the channel, with no last id.
        assertEquals(1001L, list.getAdapter().getItemId(0));
    }

    @Test
    public void failedLoadMoreSaysSoAndTakesItsProgressRowAway() throws Exception {
        // Keeps the class rule's proxy port, because startAsProxy overwrites http.proxyPort with
        // the new server's port.
        String port = System.getProperty("http.proxyPort");
        // This server is now the JVM's proxy: it serves the first page below and is then stopped,
        // so the next request fails.
        HttpServer server = NewsServer.startAsProxy();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
            Screen.waitFor(() -> list.getChildCount() > 0);
            // The server goes away before the next page is asked for.
            server.stop(0);
            list.smoothScrollBy(0, 100_000);
            Screen.waitFor(() -> ShadowToast.getLatestToast() != null);
            // The same toast text that NewsDetailActivity shows when its request fails.
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            assertEquals(10, list.getAdapter().getItemCount());
            assertTrue(swipe.isEnabled());

            // Back on line, the next load-more follows the ten.
            System.setProperty("http.proxyPort", port);
            // With the saved port restored, requests go to the class rule's server again; the list
            // still ends at the tenth item, so the three after it arrive.
            list.smoothScrollBy(0, 100_000);
            Screen.waitFor(() -> list.getAdapter().getItemCount() == 13);
            assertEquals(1013L, list.getAdapter().getItemId(12));
        } finally {
            // Runs even when an assertion fails, so later tests get the class rule's proxy back.
            server.stop(0);
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void tapOnNewsOpensItsDetail() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Screen.waitFor(() -> list.getChildCount() > 0);
        // The third row; its click starts the detail screen with that row's news id.
        list.getChildAt(2).performClick();
        // Read at once: unlike the drawer entries, the row click starts the screen without delay.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so the detail screen gets the same news id extra.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.title);
        // The title is filled only when the detail answer reaches the main thread.
        Screen.waitFor(() -> title.length() > 0);
        assertEquals("快讯新闻 3", title.getText());
        assertEquals("2026-12-15 08:43:00", ((TextView) detail.findViewById(R.id.time)).getText().toString());
        WebView content = (WebView) detail.findViewById(R.id.content);
        // The body is checked as the HTML string passed to loadDataWithBaseURL, not as rendered
        // text.
        assertEquals("<p>快讯新闻 3：正文。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }
}
