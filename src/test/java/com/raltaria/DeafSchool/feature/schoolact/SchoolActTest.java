/*
 * Tests the 校园动态 tab of MainActivity and the article screens it leads to, against the Db tables
 * under Robolectric. Helpers find the tab's fragment, wait for its category pager, and take each
 * category's news list from the pager's adapter. Refresh is driven by calling the
 * SwipeRefreshLayout listener through reflection, and load-more by a long smooth scroll with the
 * looper advanced. The article tests follow a news tap into NewsH5Act, check the URL loaded into
 * its WebView, and call its WebViewClient directly to show which URLs open other screens.
 */
package com.raltaria.DeafSchool.feature.schoolact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.schoolact.act.BrowseManActivity;
import com.raltaria.DeafSchool.feature.schoolact.act.NewsH5Act;
import com.raltaria.DeafSchool.feature.schoolact.act.NewsH5ImageAct;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schoolact.fragment.SchoolActFragment;

import deafschool.server.Db;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

public class SchoolActTest extends AppTestBase {

    /** Opens the app logged in and waits for the 校园动态 tab's categories. */
    private static ViewPager openCategories(String user) {
        loginAs(user);
        MainActivity main = start(MainActivity.class);
        // tab stays null when no SchoolActFragment is attached, and findViewById then throws a
        // NullPointerException; if several match, the last one wins.
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolActFragment) {
                tab = f.getView();
            }
        }
        ViewPager pager = tab.findViewById(R.id.viewpager);
        // The pager gets its adapter once the categories have loaded, so the adapter's presence is
        // the wait condition.
        waitUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The news list of the category at the given position, once it shows the given number of rows. */
    private static RecyclerView newsList(ViewPager pager, int position, int rows) {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // Scrolls first so the row gets bound, because findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        list.scrollToPosition(position);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void pullToRefresh(RecyclerView list) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener is read by reflection and called the way a real pull calls it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private static void scrollToEnd(RecyclerView list) {
        // A distance far beyond the list's height reaches its end, and five seconds of looper time
        // let the smooth scroll and any load it starts complete.
        list.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void browseNewsByCategory() {
        ViewPager pager = openCategories("teacher");
        TabLayout tabs = ((View) pager.getParent()).findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("学校新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("通知公告", tabs.getTabAt(1).getText().toString());
        assertEquals("教师园地", tabs.getTabAt(2).getText().toString());
        // Category 1 holds three news items; this reads the first title.
        assertEquals("关于期末考试安排的通知", title(newsList(pager, 1, 3), 0));
    }

    @Test
    public void scrollACategoryWithBannerPagesAndRefresh() throws Exception {
        ViewPager pager = openCategories("student");
        // Position 0 holds the banner holder, so the first news item is at position 1.
        RecyclerView list = newsList(pager, 0, 11);
        ViewPager banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        assertEquals(3, banner.getAdapter().getCount());
        // Each banner page is a ViewGroup whose second child shows the title.
        assertEquals("学生天地：我的手语日记", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("校园科技节作品展示", title(list, 1));

        scrollToEnd(list);
        // The second page brings the count to 13.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // Inserts nine news items into category 1, each one second newer than the one before, so
        // 今日新闻9 is the newest.
        for (int i = 1; i <= 9; i++) {
            JsonObject news = new JsonObject();
            news.addProperty("bigclassid", "1");
            news.addProperty("title", "今日新闻" + i);
            news.addProperty("addtime", "2026-01-01 08:00:0" + i);
            Db.insert("news", "NewsID", news);
        }
        // Scrolling after the last page adds nothing even though new rows exist; the real
        // half-second sleep gives any background load time before the looper is idled.
        scrollToEnd(list);
        Thread.sleep(500);
        idle();
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("新学期开学典礼隆重举行", title(list, 12));

        // Refresh reloads from the first page: 11 items again, and the newest inserted item now
        // sits right after the banner.
        pullToRefresh(list);
        waitUntil(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("今日新闻9", title(list, 1));
    }

    @Test
    public void aRefusedListIsToldAndTheListKept() throws Exception {
        RecyclerView list = newsList(openCategories("teacher"), 0, 11);
        // With category 1 deleted the server refuses the list, and the refresh shows its message
        // while the 11 items already shown stay.
        Db.table("news_sorts").remove(Db.find("news_sorts", "BigClassID", "1"));
        pullToRefresh(list);
        waitForToast("栏目不存在");
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** Taps the first news item and opens what the tap starts. */
    private NewsH5Act readFirstArticle() {
        ViewPager pager = openCategories("teacher");
        RecyclerView list = newsList(pager, 0, 11);
        // Position 1 is the first news item, below the banner.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted((MainActivity) pager.getContext());
        assertEquals(NewsH5Act.class.getName(), intent.getComponent().getClassName());
        return start(NewsH5Act.class, intent);
    }

    @Test
    public void readAnArticleLoadsItsPageAndRewardsTheView() {
        NewsH5Act act = readFirstArticle();
        WebView web = act.findViewById(R.id.webview);
        // The loaded URL carries the news id and the logged-in user's id.
        assertEquals("http://bocapp.school.example/html/news.html?NewsID=12&user_id=1", shadowOf(web).getLastLoadedUrl());
        // Opening the article records a NewsView reward keyed by the news id for memberId 1.
        waitUntil(() -> Db.find("rewards", "key", "NewsView:12") != null);
        assertEquals("1", Db.str(Db.find("rewards", "key", "NewsView:12"), "memberId"));
    }

    @Test
    public void seeWhoViewedAnArticle() {
        loginAs("teacher2");
        // teacher2 opens article 12 first so a second member has viewed it; readFirstArticle then
        // logs in as teacher.
        start(NewsH5Act.class, new Intent().putExtra("newsId", "12"));
        NewsH5Act act = readFirstArticle();
        WebView web = act.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page on the app's own host loads in place and starts nothing, while a URL on the check
        // host with a NewsID is taken over and starts BrowseManActivity.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://bocapp.school.example/html/other.html"));
        assertNull(nextStarted(act));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.check.com/?NewsID=12"));
        Intent intent = nextStarted(act);
        assertEquals(BrowseManActivity.class.getName(), intent.getComponent().getClassName());

        GridView grid = start(BrowseManActivity.class, intent).findViewById(R.id.gv);
        // The grid lists both members who viewed the article.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("李红梅", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王建国", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void enlargeAnArticleImage() {
        NewsH5Act act = readFirstArticle();
        WebView web = act.findViewById(R.id.webview);
        // An img URL with a src parameter is taken over and opens NewsH5ImageAct, which loads the
        // src value.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://bocapp.school.example/img?src=http://iwork.school.example/upload/12.jpg"));
        Intent intent = nextStarted(act);
        assertEquals(NewsH5ImageAct.class.getName(), intent.getComponent().getClassName());
        WebView image = start(NewsH5ImageAct.class, intent).findViewById(R.id.webview);
        assertEquals("http://iwork.school.example/upload/12.jpg", shadowOf(image).getLastLoadedUrl());
    }
}
