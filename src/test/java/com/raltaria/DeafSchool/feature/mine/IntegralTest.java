/*
 * Checks the points screen reached from the 我的 tab: the balance, the two tabs for gains and
 * exchanges, paging of the gains list, the menu that opens the rules page, and a failed reply. It
 * reuses MineTest's openMineTab, open and text, so the first-view reward is already in the balance
 * before the screen opens. list picks a tab's fragment by its index in the fragment manager, and
 * row reads one TextView from the view holder at an adapter position.
 */
package com.raltaria.DeafSchool.feature.mine;

import static com.raltaria.DeafSchool.feature.mine.MineTest.open;
import static com.raltaria.DeafSchool.feature.mine.MineTest.openMineTab;
import static com.raltaria.DeafSchool.feature.mine.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.mine.act.IntegralActivity;
import com.raltaria.DeafSchool.feature.schoolact.act.OfficeH5Activity;

import deafschool.server.Db;

import org.junit.Test;

import java.time.Duration;

public class IntegralTest extends AppTestBase {

    /**
     * Relies on the fragment manager listing the fragments in tab order, 0 for gains and 1 for
     * exchanges, as both tests assume.
     */
    private static RecyclerView list(IntegralActivity activity, int tab) {
        Fragment page = activity.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.recyclerview);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, which
     * would surface here as a NullPointerException.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsHistoryShowsGainsPagedAndExchanges() {
        MainActivity main = openMineTab("teacher");
        IntegralActivity integral = open(main, R.id.rl_integral, IntegralActivity.class);
        assertEquals("13", text(integral, R.id.tv_integral_no));
        TabLayout tabs = integral.findViewById(R.id.tabs);
        assertEquals("获得明细", tabs.getTabAt(0).getText().toString().trim());
        assertEquals("兑换详情", tabs.getTabAt(1).getText().toString().trim());

        RecyclerView gains = list(integral, 0);
        // The first page holds 10 entries. Scrolling to the last one asks for more. Each poll
        // advances the main looper clock by 100 ms so the smooth scroll can run, until the count
        // reaches 13, which is 10 plus 3.
        waitUntil(() -> gains.getAdapter().getItemCount() == 10);
        assertEquals("查看个人中心", row(gains, 0, R.id.tv_title));
        assertEquals("+5", row(gains, 0, R.id.tv_points));
        gains.smoothScrollToPosition(9);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return gains.getAdapter().getItemCount() == 13;
        });

        RecyclerView exchanges = list(integral, 1);
        waitUntil(() -> exchanges.getAdapter().getItemCount() == 2);
        assertEquals("兑换水杯", row(exchanges, 0, R.id.tv_title));
        assertEquals("-6", row(exchanges, 0, R.id.tv_points));
    }

    @Test
    public void pointsMenuOpensTheRulesPage() {
        // Started with no login, since the setup clears it. Only the toolbar menu is exercised.
        IntegralActivity integral = start(IntegralActivity.class);
        ((Toolbar) integral.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_integral, 0);
        Intent intent = nextStarted(integral);
        assertEquals("积分规则", intent.getStringExtra("title"));
        OfficeH5Activity rules = start(OfficeH5Activity.class, intent);
        assertEquals("积分规则", text(rules, R.id.tv_title));
        // The shadow records the URL the WebView last loaded, which is what is compared here.
        assertEquals("http://bocapp.school.example/html/rules.html",
                shadowOf((android.webkit.WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aFailedBillReplyShowsItsMessage() {
        // Deletes the seed user "2" after logging in as teacher2, so the points request is
        // answered with 用户不存在 and the gains list stays empty.
        loginAs("teacher2");
        Db.table("users").remove(Db.user("2"));
        IntegralActivity integral = start(IntegralActivity.class);
        waitForToast("用户不存在");
        assertEquals(0, list(integral, 0).getAdapter().getItemCount());
    }
}
