/*
 * Robolectric tests of the overtime flow: listing one's own requests between two dates, applying
 * with an approver and copied people, withdrawing, and the approver's pending list with agree,
 * refuse, search and edit. teacher2 acts as the applicant (member 2) and teacher as the approver
 * (member 1). When a screen starts a child for a result, the test takes that request with
 * getNextStartedActivityForResult, starts the child from its intent, drives it, and passes the
 * child's result code and intent back with receiveResult. Robolectric does not deliver results
 * between activities by itself. Data assertions read the Db store the app's requests reach, so
 * counts such as 18 overtime rows or 12 pending ones come from its seed.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.AddOverTimeAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.DeleteActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.MyOvertimeAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.OverTimeAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.OverTimeCheckAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.PeopleListAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WaitCheckDetailAct;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

public class OvertimeTest extends AppTestBase {

    /**
     * The cast means the id must name a TextView or subclass; an EditText also works.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main looper's clock run so views are laid out and delayed work runs. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs frames after the lookup so the RecyclerView has laid out its children before callers
     * use getChildAt.
     */
    private static RecyclerView list(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerview);
        frames();
        return list;
    }

    /**
     * Counts adapter items, not laid-out children, so it reflects everything loaded even when
     * fewer rows are attached.
     */
    private static int rows(View root) {
        return list(root).getAdapter().getItemCount();
    }

    private static void confirm() {
        // instanceof is false for null and for framework dialogs, so this waits until a
        // support-library AlertDialog is the latest dialog shown, then presses its positive
        // button.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks people by name in the PeopleListAct that the screen started for a result, and hands the result back. */
    private static void pickPeople(Activity from, String... names) {
        // Only the most recent start-for-result is taken, so the click that asks for people must
        // come just before this call.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PeopleListAct.class.getName(), request.intent.getComponent().getClassName());
        PeopleListAct people = start(PeopleListAct.class, request.intent);
        // The people list fills after the screen starts, so the scan waits for at least one row.
        waitUntil(() -> rows(people.getWindow().getDecorView()) > 0);
        RecyclerView list = list(people.getWindow().getDecorView());
        // Each name is matched against the laid-out rows only. A name not shown ticks nothing, and
        // a name on two rows ticks both.
        for (String name : names) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.tv_group_name)).getText().toString().equals(name)) {
                    list.getChildAt(i).findViewById(R.id.cbox).performClick();
                }
            }
        }
        // The finish action sets the picker's result; it is then handed to the calling screen as
        // if the system had delivered it, and idle lets the caller handle it.
        menu(people, R.id.action_finish);
        shadowOf(from).receiveResult(request.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        idle();
    }

    /**
     * Steps back one month and pins the day to the 26th. In January of year Y, the month rolls
     * back to December and the year to Y-1, giving "(Y-1)-12-26 00:00".
     */
    private static String defaultStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        return String.format("%d-%02d-26 00:00", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    @Test
    public void myRequestsBetweenTwoDatesDefaultToThe26thOfLastMonthUntilThe25th() {
        loginAs("teacher2");
        OverTimeAct act = start(OverTimeAct.class);
        Calendar now = Calendar.getInstance();
        // The default range runs from the 26th of last month to the 25th of this month, and the
        // seed has no rows in it, so the empty view shows.
        assertEquals(defaultStart(), text(act, R.id.tv_start));
        assertEquals(String.format("%d-%02d-25 00:00", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(act, R.id.tv_end));
        waitUntil(() -> act.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        act.findViewById(R.id.rl_start).performClick();
        pickTime("2026-09-01 00:00");
        assertEquals("2026-09-01 00:00", text(act, R.id.tv_start));
        // An earlier start widens the range to 10 rows, and tv_time shows their total of 1.5.
        waitUntil(() -> rows(act.getWindow().getDecorView()) == 10);
        assertEquals("1.5", text(act, R.id.tv_time));
        assertEquals(View.GONE, act.findViewById(R.id.ll_no_data).getVisibility());

        act.findViewById(R.id.rl_end).performClick();
        pickTime("2026-09-10 00:00");
        waitUntil(() -> rows(act.getWindow().getDecorView()) == 2);
        // Narrowing the end leaves 2 rows. Tapping the first opens its detail with that row's id
        // "2" as a String extra.
        list(act.getWindow().getDecorView()).getChildAt(0).performClick();
        Intent detail = nextStarted(act);
        assertEquals(MyOvertimeAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void applyWithApproverAndRemovablePeopleCopied() {
        loginAs("teacher2");
        OverTimeAct list = start(OverTimeAct.class);
        menu(list, R.id.action_ordertime);
        AddOverTimeAct add = start(AddOverTimeAct.class, nextStarted(list));
        // The department label fills in before any input, from the logged-in user's data.
        assertEquals("教务处", text(add, R.id.tv_bumen_name));

        add.findViewById(R.id.rl_start).performClick();
        // Both times are on the default start day, so the new request falls inside OverTimeAct's
        // default range and the list refreshes to exactly 1 row later on.
        pickTime(defaultStart().substring(0, 10) + " 09:00");
        add.findViewById(R.id.rl_end).performClick();
        pickTime(defaultStart().substring(0, 10) + " 18:00");
        add.findViewById(R.id.rl_type).performClick();
        // The type list loads into the dialog, so the test waits for all 3 items before clicking.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 3);
        // The item at index 1 is saved as OvertimeType "2", as asserted after sending.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("周末加班", text(add, R.id.tv_type_name));
        ((EditText) add.findViewById(R.id.edit_day_no)).setText("1");
        ((EditText) add.findViewById(R.id.edit_reason)).setText("迎新晚会彩排");

        add.findViewById(R.id.ll_shenpi).performClick();
        pickPeople(add, "王建国");
        assertEquals("王建国", text(add, R.id.tv_shenpi_name));

        GridView gv = (GridView) add.findViewById(R.id.gv);
        // Position 0 of the copy grid starts the people picker. Afterward the grid holds the
        // people plus two more tiles: 4 with two people, 3 after one is removed.
        gv.performItemClick(null, 0, 0);
        pickPeople(add, "陈晓燕", "刘志强");
        assertEquals(4, gv.getAdapter().getCount());
        // The tile at position 3, the last of the four, opens DeleteActivity for a result, listing
        // the 2 copied people.
        gv.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        DeleteActivity delete = start(DeleteActivity.class, request.intent);
        RecyclerView people = list(delete.getWindow().getDecorView());
        assertEquals(2, people.getAdapter().getItemCount());
        // Ticking the first listed person and deleting leaves only member 6, which is why CopyTo
        // ends as [6].
        people.getChildAt(0).findViewById(R.id.cbox).performClick();
        menu(delete, R.id.action_delete);
        shadowOf(add).receiveResult(request.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        assertEquals(3, gv.getAdapter().getCount());

        add.findViewById(R.id.btn_send).performClick();
        waitForToast("申请成功,请耐心等候！");
        JsonObject row = Db.find("overtimes", "Reason", "迎新晚会彩排");
        // The approver picked earlier is stored as member "1".
        assertEquals("1", Db.str(row, "Approver"));
        assertEquals("2", Db.str(row, "OvertimeType"));
        assertEquals("[6]", Db.str(row, "CopyTo"));
        // Sending also writes a category-5 notice for the approver, member 1.
        assertEquals(1, Db.where("notices", n -> Db.str(n, "memberId").equals("1") && Db.str(n, "category").equals("5")).size());
        waitUntil(() -> rows(list.getWindow().getDecorView()) == 1);
        // isFinishing is checked only after the looper clock runs one more second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(add.isFinishing());
    }

    @Test
    public void applyingRefusesAMissingFieldOrLessThanHalfADay() {
        loginAs("teacher2");
        AddOverTimeAct add = start(AddOverTimeAct.class);
        View send = add.findViewById(R.id.btn_send);
        send.performClick();
        waitForToast("请选择开始时间");
        ((TextView) add.findViewById(R.id.tv_start_time)).setText("2026-12-01 09:00");
        ((TextView) add.findViewById(R.id.tv_end_time)).setText("2026-12-01 12:00");
        send.performClick();
        waitForToast("请选择加班类型");
        ((TextView) add.findViewById(R.id.tv_type_name)).setText("工作日加班");
        ((EditText) add.findViewById(R.id.edit_day_no)).setText("0.3");
        // 0.3 is refused because the minimum is half a day; 0.5 passes on the next send.
        send.performClick();
        waitForToast("加班时长0.5天起算");
        ((EditText) add.findViewById(R.id.edit_day_no)).setText("0.5");
        send.performClick();
        waitForToast("请输入加班原因");
        ((EditText) add.findViewById(R.id.edit_reason)).setText("补课");
        send.performClick();
        waitForToast("请选择审批人");
        // No invalid send writes anything, so the table keeps its 18 seeded rows.
        assertEquals(18, Db.table("overtimes").size());
    }

    @Test
    public void openMyRequestFromItsNoticeAndWithdrawIt() {
        loginAs("teacher2");
        // Opened the way a notice opens it, with nothing but the request id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOvertimeAct.class).putExtra("id", "1");
        MyOvertimeAct act = start(MyOvertimeAct.class, intent);
        waitUntil(() -> text(act, R.id.tv_shenpi_name).equals("王建国"));
        // The stored day count of 1 shows with one decimal and the day suffix.
        assertEquals("1.0天", text(act, R.id.tv_day_no));
        assertEquals("工作日加班", text(act, R.id.tv_type));
        assertEquals(1, ((GridView) act.findViewById(R.id.gv)).getAdapter().getCount());

        act.findViewById(R.id.tv_repeal).performClick();
        confirm();
        waitForToast("撤销成功");
        // Withdrawing deletes the row rather than marking it.
        assertEquals(null, Db.find("overtimes", "Id", "1"));
    }

    @Test
    public void withdrawingAnApprovedRequestIsRefused() {
        loginAs("teacher2");
        // Request 9 is already approved, so withdrawing it is refused and the row stays.
        MyOvertimeAct act = start(MyOvertimeAct.class, new Intent(RuntimeEnvironment.getApplication(), MyOvertimeAct.class).putExtra("id", "9"));
        waitUntil(() -> text(act, R.id.tv_shenpi_name).equals("王建国"));
        act.findViewById(R.id.tv_repeal).performClick();
        confirm();
        waitForToast("已审批的申请不能撤销");
        assertTrue(Db.find("overtimes", "Id", "9") != null);
    }

    @Test
    public void approverSeesPendingCountApprovesAndTheApplicantIsTold() {
        loginAs("teacher");
        OverTimeCheckAct check = start(OverTimeCheckAct.class);
        TabLayout tabs = (TabLayout) check.findViewById(R.id.tabs);
        // The pending tab's label carries the count of 12, while the first load below shows 10
        // rows.
        waitUntil(() -> "待审批(12)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        View pending = check.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(10, rows(pending));
        list(pending).getChildAt(0).performClick();
        Intent open = nextStarted(check);
        assertEquals(WaitCheckDetailAct.class.getName(), open.getComponent().getClassName());
        // The applicant's name travels as an extra and becomes the detail title with the suffix
        // for overtime.
        assertEquals("刘志强", open.getStringExtra("name"));

        WaitCheckDetailAct detail = start(WaitCheckDetailAct.class, open);
        assertEquals("刘志强的加班", text(detail, R.id.tv_title));
        // The agree/refuse bar appears only after the detail loads, and only for the approver, as
        // a later test shows.
        waitUntil(() -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_agree).performClick();
        confirm();
        waitForToast("审批成功");
        // Agreeing stores ApprovalStatus "1" (refusing stores "2"), and the applicant, member 6,
        // gets a category-4 notice.
        assertEquals("1", Db.str(Db.find("overtimes", "Id", open.getStringExtra("id")), "ApprovalStatus"));
        assertEquals(1, Db.where("notices", n -> Db.str(n, "memberId").equals("6") && Db.str(n, "category").equals("4")).size());
        // The pending count drops by one to 11 once the list reloads.
        waitUntil(() -> "待审批(11)".equals(String.valueOf(tabs.getTabAt(0).getText())));

        tabs.getTabAt(1).select();
        frames();
        View done = check.getSupportFragmentManager().getFragments().get(1).getView();
        // The second tab's fragment shows processed requests: 4 rows after this approval.
        waitUntil(() -> rows(done) == 4);
    }

    @Test
    public void refusingAndSearchingThePendingList() {
        loginAs("teacher");
        OverTimeCheckAct check = start(OverTimeCheckAct.class);
        View pending = check.getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil(() -> rows(pending) == 10);
        EditText search = (EditText) pending.findViewById(R.id.et_search);
        // Focus is placed on the search field before the enter key-up is dispatched to it.
        shadowOf(check).setCurrentFocus(search);
        search.setText("刘");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Searching for the applicant name prefix narrows the 10 pending rows to 4.
        waitUntil(() -> rows(pending) == 4);

        WaitCheckDetailAct detail = start(WaitCheckDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), WaitCheckDetailAct.class)
                .putExtra("id", "2").putExtra("name", "李红梅"));
        waitUntil(() -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_refuse).performClick();
        confirm();
        waitForToast("审批成功");
        assertEquals("2", Db.str(Db.find("overtimes", "Id", "2"), "ApprovalStatus"));
    }

    @Test
    public void onlyTheApproverMayDecideAndOnlyOnce() {
        loginAs("teacher2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitCheckDetailAct.class).putExtra("id", "3").putExtra("name", "李红梅");
        WaitCheckDetailAct mine = start(WaitCheckDetailAct.class, intent);
        waitUntil(() -> text(mine, R.id.tv_reason).equals("家长会准备"));
        // The applicant can open the detail but gets no agree/refuse bar.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_bottom).getVisibility());

        loginAs("teacher");
        WaitCheckDetailAct detail = start(WaitCheckDetailAct.class, intent);
        waitUntil(() -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        // The row is marked approved behind the screen's back after it loaded, so the refusal
        // below comes from a check made at submit time, not from the loaded detail.
        Db.find("overtimes", "Id", "3").addProperty("ApprovalStatus", 1);
        detail.findViewById(R.id.tv_agree).performClick();
        confirm();
        waitForToast("该申请已审批");
    }

    @Test
    public void approverEditsAnApprovedRequest() {
        loginAs("teacher");
        WaitCheckDetailAct detail = start(WaitCheckDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), WaitCheckDetailAct.class)
                .putExtra("id", "9").putExtra("name", "李红梅"));
        // An approved request shows the second bar, with its edit action, instead of agree/refuse.
        waitUntil(() -> detail.findViewById(R.id.ll_bottom2).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_edit).performClick();
        AddOverTimeAct edit = start(AddOverTimeAct.class, nextStarted(detail));
        // Editing reuses AddOverTimeAct with a different title and prefilled fields: day count
        // "1.0" and a copy grid of 3 tiles.
        assertEquals("修改加班", text(edit, R.id.tv_title));
        assertEquals("1.0", text(edit, R.id.edit_day_no));
        assertEquals(3, ((GridView) edit.findViewById(R.id.gv)).getAdapter().getCount());
        ((EditText) edit.findViewById(R.id.edit_day_no)).setText("2");
        ((EditText) edit.findViewById(R.id.edit_reason)).setText("阅卷延长");
        edit.findViewById(R.id.btn_send).performClick();
        waitForToast("修改成功！");
        JsonObject row = Db.find("overtimes", "Id", "9");
        assertEquals("阅卷延长", Db.str(row, "Reason"));
        // The typed "2" is stored as "2.0", and MemberId stays the applicant's "2", not the
        // approver's id.
        assertEquals("2.0", Db.str(row, "Days"));
        assertEquals("2", Db.str(row, "MemberId"));
        // The detail screen reloads after the edit and shows the new reason.
        waitUntil(() -> text(detail, R.id.tv_reason).equals("阅卷延长"));
    }
}
