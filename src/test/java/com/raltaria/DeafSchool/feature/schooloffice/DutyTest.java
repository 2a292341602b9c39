/*
 * Tests the duty records screen WatchStudtentAct and the screens it opens. It covers paging, the
 * reward for opening from a duty notice, filtering by month and type, a leader entering a record
 * with people chosen on ChooseDutyManActivity, and revoking a record. Helpers advance the main
 * looper before reading the list so delayed loads and layout have run, and they set a date
 * dialog's NumberPickers by child order. Picker results are relayed back with receiveResult, using
 * the request the screen recorded. Tests check both the list and the duty_records and notices rows
 * in Db.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseDutyManActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.DeleteGroupActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchExitAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchFilterActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchStudtentAct;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

public class DutyTest extends AppTestBase {
    /**
     * The current year is read once at class load, so the entered record's date is always in this
     * year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** The duty records as the office grid (from null) or a duty notice (from "inform") opens them. */
    private static WatchStudtentAct open(String user, String from) {
        loginAs(user);
        WatchStudtentAct act = start(WatchStudtentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), WatchStudtentAct.class).putExtra("from", from));
        // 350 ms of looper time lets the screen's delayed first load run before the wait for the
        // 10-row first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        waitUntil(() -> list(act).getAdapter().getItemCount() == 10);
        return act;
    }

    private static RecyclerView list(Activity act) {
        // Advances the looper 50 ms on every call so layout catches up, which means each check of
        // a waitUntil condition that calls it also moves the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return act.findViewById(R.id.recyclerview);
    }

    private static String row(Activity act, int i) {
        // i is a laid-out child index, so it matches an adapter position only while the list sits
        // at its top.
        View row = list(act).getChildAt(i);
        // Joins the time text and the name text with one space, the form the assertions compare
        // against.
        return ((TextView) row.findViewById(R.id.tv_time)).getText() + " " + ((TextView) row.findViewById(R.id.tv_name)).getText();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Sets the pickers of the latest date dialog and presses 确定. */
    private static AlertDialog pickDate(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // values[i] goes to the dialog view's i-th child, so values are given in the dialog's
        // picker order; two values set year and month only.
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(i)).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** Runs the people picker the screen just started, ticks teachers of the first department and hands them back. */
    private static void pick(Activity screen, int... children) {
        // Must run right after the tap that starts the picker, because it takes the next activity
        // started for a result.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ChooseDutyManActivity picker = start(ChooseDutyManActivity.class, request.intent);
        ExpandableListView groups = picker.findViewById(R.id.elv);
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        for (int child : children) {
            // children are child indexes within group 0, and each tick is idled so it is applied
            // before the next.
            childRow(groups, 0, child).findViewById(R.id.cbox).performClick();
            idle();
        }
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_finish, 0);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void dutyRecordsArePagedAndOpeningThemFromADutyNoticeIsRewarded() {
        WatchStudtentAct act = open("student", "inform");
        // From a duty notice the student sees the newest record first, the entry button is hidden,
        // and a NightDuty reward keyed by today's date is written for memberId 3.
        assertEquals("2025-10-25 周末值班  总值班：陈晓燕", row(act, 0));
        assertEquals(View.GONE, act.findViewById(R.id.fload_but).getVisibility());
        // The key date comes from the real clock in the same yyyy-MM-dd form the reward key uses.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitUntil(() -> Db.find("rewards", "key", "NightDuty:" + today) != null);
        assertEquals("3", Db.str(Db.find("rewards", "key", "NightDuty:" + today), "memberId"));

        list(act).getChildAt(0).performClick();
        // Row 0 opens record 12.
        assertEquals("12", nextStarted(act).getStringExtra("id"));
        // Scrolling to the last of the 10 rows loads the second page, 12 rows in all.
        list(act).smoothScrollToPosition(9);
        waitUntil(() -> list(act).getAdapter().getItemCount() == 12);
    }

    @Test
    public void filterByMonthAndDutyTypeReplacesTheLoadedPagesAndIsShownAgain() {
        WatchStudtentAct act = open("teacher", null);
        list(act).smoothScrollToPosition(9);
        waitUntil(() -> list(act).getAdapter().getItemCount() == 12);
        ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        WatchFilterActivity filter = start(WatchFilterActivity.class, nextStarted(act));
        ListView types = filter.findViewById(R.id.lv_my);
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        // Type index 1 with month 2025-10 leaves three records.
        types.getAdapter().getView(1, null, types).performClick();
        filter.findViewById(R.id.rl_start).performClick();
        pickDate(2025, 10);
        assertEquals("2025-10", text(filter, R.id.tv_start));
        filter.findViewById(R.id.btn_confirm).performClick();
        // The filtered result replaces both loaded pages instead of adding to them.
        waitUntil(() -> list(act).getAdapter().getItemCount() == 3);
        assertEquals("2025-10-11 周末值班  总值班：王建国", row(act, 2));

        ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        // Reopening the filter shows the last month and the checked type.
        WatchFilterActivity again = start(WatchFilterActivity.class, nextStarted(act));
        waitUntil(() -> "2025-10".equals(text(again, R.id.tv_start)));
        ListView checked = again.findViewById(R.id.lv_my);
        assertEquals(true, ((android.widget.CheckBox) checked.getAdapter().getView(1, null, checked)).isChecked());
        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        again.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> list(act).getAdapter().getItemCount() == 10);
    }

    @Test
    public void aLeaderEntersARecordWithItsPeopleAndTheyAreTold() {
        WatchStudtentAct act = open("teacher", null);
        act.findViewById(R.id.fload_but).performClick();
        WatchExitAct exit = start(WatchExitAct.class, nextStarted(act));
        // The leader field is prefilled with the logged-in user.
        assertEquals("王建国", text(exit, R.id.tv_watch_all));
        View send = exit.findViewById(R.id.btn_send);
        // Validation checks the date first, then the type.
        send.performClick();
        waitForToast("请选择值班日期");
        exit.findViewById(R.id.rl_time).performClick();
        // The date dialog is kept so the wait below can tell the type dialog apart from it.
        AlertDialog date = pickDate(YEAR, 12, 20);
        send.performClick();
        waitForToast("请选择值班类型");
        exit.findViewById(R.id.rl_type).performClick();
        // Waits until a new dialog has replaced the date dialog before choosing item 1.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != date);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("周末值班", text(exit, R.id.tv_type));

        exit.findViewById(R.id.ll_onduty_night).performClick();
        // Fills the night study field with child 1 of the first department.
        pick(exit, 1);
        assertEquals("李红梅", text(exit, R.id.tv_night_name));
        GridView patrons = exit.findViewById(R.id.gv1);
        // Cell 0 of gv1 opens the picker, and two people are added.
        patrons.performItemClick(null, 0, 0);
        pick(exit, 0, 1);
        // The count is the two picked people plus two more cells; the last cell, position 3, opens
        // DeleteGroupActivity.
        assertEquals(2 + 2, patrons.getAdapter().getCount());
        patrons.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult remove = shadowOf(exit).getNextStartedActivityForResult();
        DeleteGroupActivity delete = start(DeleteGroupActivity.class, remove.intent);
        list(delete).getChildAt(0).findViewById(R.id.cbox).performClick();
        ((Toolbar) delete.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        shadowOf(exit).receiveResult(remove.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        idle();
        // Removing one person leaves 1 + 2 cells.
        assertEquals(1 + 2, patrons.getAdapter().getCount());
        ((GridView) exit.findViewById(R.id.gv2)).performItemClick(null, 0, 0);
        pick(exit, 1);

        send.performClick();
        waitForToast("录入成功!");
        // The new record becomes the first row.
        waitUntil(() -> row(act, 0).equals(YEAR + "-12-20 周末值班  总值班：王建国"));
        JsonObject record = Db.find("duty_records", "date", YEAR + "-12-20");
        // late_study holds the picked name, while patron and nightduty hold the same value, the
        // patron list having lost one of its two picks.
        assertEquals("李红梅 ,2, ,2,", Db.str(record, "late_study") + " " + Db.str(record, "patron") + " " + Db.str(record, "nightduty"));
        // Exactly one category 10 notice is written, for memberId 2.
        assertEquals(1, Db.where("notices", n -> Db.str(n, "category").equals("10")).size());
        assertEquals("2", Db.str(Db.find("notices", "category", "10"), "memberId"));
    }

    @Test
    public void onlyALeaderMayEnterRecords() {
        // teacher2 sees the list but not the entry button.
        WatchStudtentAct act = open("teacher2", "inform");
        assertEquals(View.GONE, act.findViewById(R.id.fload_but).getVisibility());
    }

    @Test
    public void theDutyLeaderRevokesARecordAndItLeavesTheList() {
        WatchStudtentAct act = open("teacher", null);
        list(act).smoothScrollToPosition(9);
        waitUntil(() -> list(act).getAdapter().getItemCount() == 12);
        list(act).scrollToPosition(0);
        list(act).getChildAt(0).performClick();
        WatchDetailAct other = start(WatchDetailAct.class, nextStarted(act));
        waitUntil(() -> text(other, R.id.tv_totalDuty).equals("陈晓燕"));
        // tv_repeal is INVISIBLE on row 0's record, whose leader is another member.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.tv_repeal).getVisibility());

        list(act).getChildAt(1).performClick();
        WatchDetailAct detail = start(WatchDetailAct.class, nextStarted(act));
        waitUntil(() -> text(detail, R.id.tv_totalDuty).equals("王建国"));
        // The record at row 1 shows its date, day and type, with one person in the first list and
        // two in the second.
        assertEquals("2025/10 20 工作日值班", text(detail, R.id.tv_date) + " " + text(detail, R.id.tv_day) + " " + text(detail, R.id.tv_duty_type));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerview2)).getAdapter().getItemCount());
        detail.findViewById(R.id.tv_repeal).performClick();
        // The confirm is a support AlertDialog, so it is found through ShadowDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("撤销成功");
        // Revoking deletes row 11 outright while record 10 stays, and the list reloads to 10 rows
        // with the next record at row 1.
        assertNull(Db.find("duty_records", "id", "11"));
        waitUntil(() -> row(act, 1).startsWith("2025-10-18"));
        assertEquals(10, list(act).getAdapter().getItemCount());
        assertNotNull(Db.find("duty_records", "id", "10"));
    }
}
