/*
 * Exercises the salary screens against seeded data: this month's pay and its parts, a month
 * without pay, the paged list of past months, and a student's awards per semester. The
 * package-private text and rowText helpers read a TextView's string by id, and QuestionnaireTest
 * imports rowText statically. Month labels follow the device clock, so expected values are built
 * with monthsAgo rather than written as fixed dates. Each test logs in first, because the data
 * returned depends on the member.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.RewardsAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.SalariedAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.SalaryQueryAct;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

public class SalaryTest extends AppTestBase {

    /**
     * Casts unchecked: an id that is not a TextView throws ClassCastException, and an id absent
     * under parent throws NullPointerException.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, so views inside the activity's fragments are
        // found as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String rowText(RecyclerView list, int position, int id) {
        // Works only for positions with a bound view holder. A row that is not laid out gives null
        // and throws, which is why tests scroll to a row and idle before reading it.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /** The month that lies the given number of months before this one, in the given format. */
    private static String monthsAgo(int back, String format) {
        // Calendar.add carries into the year, so back = 1 in January gives December of the year
        // before. MONTH is zero-based, hence the + 1. For March 2026, "%d.%02d" gives "2026.03"
        // and "%d年%d月" gives "2026年3月".
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -back);
        return String.format(format, month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    private static SalaryQueryAct salary(String from) {
        // The "from" extra selects the entry context. Opened with "schooloffice", the toolbar item
        // to the history list is usable. Opened from the history with "Salaried", the menu has no
        // visible items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalaryQueryAct.class).putExtra("from", from);
        return start(SalaryQueryAct.class, intent);
    }

    @Test
    public void seeThisMonthsSalaryWithItsPartsAndTheFirstViewRewarded() {
        loginAs("teacher");
        SalaryQueryAct act = salary("schooloffice");
        // The money field stays empty until the response is shown, so non-empty text marks the
        // load as done.
        waitUntil(() -> !text(act, R.id.tv_real_money).isEmpty());
        assertEquals(monthsAgo(0, "%d.%02d"), text(act, R.id.tv_time));
        // The seeded figures agree: 7300.00 due minus 1034.00 deducted minus 37.98 gives the
        // 6228.02 actually paid.
        assertEquals("6228.02", text(act, R.id.tv_real_money));
        assertEquals("7300.00", text(act, R.id.tv_should_money));
        assertEquals("- 1034.00", text(act, R.id.tv_buckle_money));
        assertEquals("- 37.98", text(act, R.id.tv));
        TabLayout tabs = act.findViewById(R.id.tabs);
        assertEquals("固定工资", tabs.getTabAt(0).getText());
        assertEquals("绩效工资", tabs.getTabAt(1).getText());
        // Fragment 0 is the fixed-pay page. Its five rows mix additions ("+ 3200.00") and
        // deductions ("- 376.00").
        RecyclerView fixed = act.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(5, fixed.getAdapter().getItemCount());
        assertEquals("基本工资", rowText(fixed, 0, R.id.tv_name));
        assertEquals("+ 3200.00", rowText(fixed, 0, R.id.tv_money));
        assertEquals("- 376.00", rowText(fixed, 2, R.id.tv_money));
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the pager create and bind the second page before its fragment's view is read.
        idle();
        RecyclerView perf = act.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        assertEquals("+ 2000.00", rowText(perf, 0, R.id.tv_money));
        // The first-view reward is written after the screen loads, so the store is polled for the
        // FirstView:5 row, which must be credited to member 1.
        waitUntil(() -> Db.find("rewards", "key", "FirstView:5") != null);
        assertEquals("1", Db.str(Db.find("rewards", "key", "FirstView:5"), "memberId"));

        ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_course, 0);
        assertEquals(SalariedAct.class.getName(), nextStarted(act).getComponent().getClassName());
    }

    @Test
    public void aMonthWithoutSalaryShowsNoSalary() {
        loginAs("student");
        SalaryQueryAct act = salary("schooloffice");
        // The seeded student has no pay this month: the no-salary block shows and the main layout
        // is gone.
        waitUntil(() -> act.findViewById(R.id.ll_no_salary).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.findViewById(R.id.coor_layout).getVisibility());
    }

    @Test
    public void pastSalariesArePagedAndOneMonthOpens() {
        loginAs("teacher");
        SalariedAct list = start(SalariedAct.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Ten rows is the first page, with the newest month, the current one, at row 0.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(monthsAgo(0, "%d年%d月"), rowText(rv, 0, R.id.tv_time));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent from clicking row 1, last month, is kept here and checked only after the
        // paging steps below.
        Intent month = nextStarted(list);
        rv.smoothScrollToPosition(9);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        // Scrolls straight to row 11 and idles so that its holder is bound. Rows run newest first,
        // so row 11 is eleven months back.
        rv.scrollToPosition(11);
        idle();
        assertEquals(monthsAgo(11, "%d年%d月"), rowText(rv, 11, R.id.tv_time));
        // Returns to the top first so the next smooth scroll moves again and asks for another
        // page, which now yields the no-more-data toast.
        rv.scrollToPosition(0);
        idle();
        rv.smoothScrollToPosition(11);
        waitForToast("没有更多数据了");

        assertEquals("Salaried", month.getStringExtra("from"));
        SalaryQueryAct act = start(SalaryQueryAct.class, month);
        waitUntil(() -> !text(act, R.id.tv_real_money).isEmpty());
        assertEquals(monthsAgo(1, "%d.%02d"), text(act, R.id.tv_time));
        assertEquals("6131.02", text(act, R.id.tv_real_money));
        // Opened from the history list, the toolbar shows no menu items, unlike the schooloffice
        // entry above.
        assertFalse(((Toolbar) act.findViewById(R.id.toolbar)).getMenu().hasVisibleItems());
    }

    @Test
    public void studentSeesAwardsPerSemester() {
        loginAs("student");
        RewardsAct act = start(RewardsAct.class);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        // The current semester is preselected and holds two awards.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("2025-2026学年第一学期", text(act, R.id.tv_semester));
        assertEquals("三好学生", rowText(rv, 0, R.id.tv_name));
        assertEquals("2026-01-10", rowText(rv, 0, R.id.tv_time));

        act.findViewById(R.id.tv_semester).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the semester chooser reloads the list to that semester's single award.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("2024-2025学年第二学期", text(act, R.id.tv_semester));
        assertEquals("校运会跳远第二名", rowText(rv, 0, R.id.tv_name));

        act.findViewById(R.id.tv_semester).performClick();
        // Waits for the dialog to be showing: after the first pick, a plain non-null check would
        // already pass. Item 2 is a semester without awards, so the empty view shows and the count
        // is 0.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil(() -> act.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
