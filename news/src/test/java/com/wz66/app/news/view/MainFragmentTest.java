/*
 * Robolectric tests of a channel's news list against the local server. They cover the first
 * channel's layout (a banner row, three top news, then the channel's own page), loading more on
 * scroll, the banner turning and opening a detail, an empty channel, failures on first load and on
 * load-more, and editTime. Failures are caused by pointing the HTTP proxy port at 1 or by stopping
 * a proxy server. The saved port is put back in finally, so later tests reach the server again.
 */
package com.wz66.app.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.wz66.app.news.R;
import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.activity.NewsDetailActivity;
import com.wz66.app.news.view.adapter.MainRecyclerAdapter;
import com.youth.banner.Banner;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import launcher.Screen;
import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @ClassRule
    public static final ExternalResource SERVER = Screen.newsServer();

    /**
     * Starts the main screen and waits until the first channel's list has laid out at least one
     * row.
     */
    private static RecyclerView firstChannel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Screen.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads the text of one view inside a row. The row at that position has to be laid out, or the
     * holder lookup returns null.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void firstChannelShowsBannerThenThreeNewsThenItsOwnAndLoadsMore() {
        RecyclerView list = firstChannel();
        // Banner, the three news, then the channel's first ten.
        assertEquals(14, list.getAdapter().getItemCount());
        // The banner row has the id Integer.MIN_VALUE, and news rows use their news id: 4001 for
        // the first top news, 1001 for the channel's first item.
        assertEquals(Integer.MIN_VALUE, list.getAdapter().getItemId(0));
        assertEquals(4001L, list.getAdapter().getItemId(1));
        assertEquals("头条 1", text(list, 1, R.id.title));
        assertEquals("12-15 08:41", text(list, 1, R.id.time));
        // Position 4 is the channel's own first item: one banner row plus three top news come
        // before it.
        assertEquals(1001L, list.getAdapter().getItemId(4));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A row click starts the detail screen and passes the news id as a string extra named
        // news_id.
        assertEquals("4001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("news_id"));

        // A one-element array lets the anonymous observer count removals. One removal marks the
        // progress row being taken out, which means the next page has arrived.
        final int[] progressRemoved = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                progressRemoved[0]++;
            }
        });
        // Scrolls far past the end so that the list asks for its next page.
        list.smoothScrollBy(0, 100_000);
        Screen.waitFor(() -> progressRemoved[0] == 1);
        // 17 is the first 14 rows plus 3 more. The last of them, at position 16, has id 1013,
        // which follows 1001 through 1010 on the first page.
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(1013L, list.getAdapter().getItemId(16));
    }

    @Test
    public void bannerShowsItsNewsInTurnAndOpensTheOneClicked() {
        RecyclerView list = firstChannel();
        Banner banner = (Banner) list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screen.texts(banner).contains("焦点图 1"));
        // slideTime is 3 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(Screen.texts(banner).contains("焦点图 2"));

        // A click opens the item currently shown, which is the second one after the turn.
        banner.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.title);
        Screen.waitFor(() -> title.length() > 0);
        assertEquals("焦点图 2", title.getText().toString());
        // The detail shows the full publication date, while list rows show it trimmed by editTime.
        assertEquals("2026-12-15 08:22:00", ((TextView) detail.findViewById(R.id.time)).getText().toString());
        WebView content = (WebView) detail.findViewById(R.id.content);
        assertEquals("<p>焦点图 2：正文。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void channelWithoutNewsEndsItsRefresh() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // 经济 has no news on the server.
        pager.setCurrentItem(3);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout);
        // Waits first for the refresh to start and then for it to end, so the test sees a finished
        // load and not one that has not begun yet.
        Screen.waitFor(swipe::isRefreshing);
        Screen.waitFor(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        // The list is empty, but swiping stays enabled so that the user can try again.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(swipe.isEnabled());
    }

    @Test
    public void failedLoadSaysSoAndEndsLoading() {
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes every connection through the proxy fail, so the first load ends in an
        // error.
        System.setProperty("http.proxyPort", "1");
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
            Screen.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            // After a failure the spinner is stopped and swiping is still allowed.
            assertFalse(swipe.isRefreshing());
            assertTrue(swipe.isEnabled());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void failedLoadMoreTakesItsProgressRowAway() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Requests go through this server while it runs. Restoring the saved port later sends them
        // to the class server again.
        HttpServer server = NewsServer.startAsProxy();
        try {
            RecyclerView list = firstChannel();
            // The server goes away before the next page is asked for.
            server.stop(0);
            list.smoothScrollBy(0, 100_000);
            Screen.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            // Still 14 rows: on failure the progress row is taken away and nothing is added.
            assertEquals(14, list.getAdapter().getItemCount());

            // Back on line, the next load-more follows the channel's first ten.
            System.setProperty("http.proxyPort", port);
            list.smoothScrollBy(0, 100_000);
            // The retry continues after the channel's first ten instead of loading them twice, so
            // the count reaches 17 with 1013 last.
            Screen.waitFor(() -> list.getAdapter().getItemCount() == 17);
            assertEquals(1013L, list.getAdapter().getItemId(16));
        } finally {
            server.stop(0);
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void editTimeKeepsMonthToMinuteOrTheInputAsItIs() {
        // editTime turns a full timestamp into month-day hour:minute, for example 2026-12-15
        // 08:41:00 becomes 12-15 08:41. Any other shape is returned as it is, and null gives null.
        MainRecyclerAdapter adapter = new MainRecyclerAdapter(RuntimeEnvironment.getApplication());
        assertEquals("12-15 08:41", adapter.editTime("2026-12-15 08:41:00"));
        assertEquals("2026-12-15", adapter.editTime("2026-12-15"));
        assertNull(adapter.editTime(null));
    }
}
