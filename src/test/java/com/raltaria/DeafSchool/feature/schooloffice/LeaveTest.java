/*
 * Exercises the leave screens. AskOffAct lists leave records: the leader account gets two tabs
 * (own leave, and records entered for others), while other accounts get a single list. FilterAct
 * narrows a list by type, dates or person and stores the choice in SharedPreferences.
 * AskoffExitAct enters or edits a record, and AskoffDetailAct shows one and can delete it. Lists
 * load ten rows per page, so the helpers read adapter counts, load further pages by scrolling, and
 * read row text only while the list is at its top. Tests check the screens together with
 * leave_records, notices and the stored filter values.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.news.act.LinkmanActivity;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskOffAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskoffDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskoffExitAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.FilterAct;
import com.raltaria.DeafSchool.utils.SP;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LeaveTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows a list shows, once the main looper's clock has run so delayed loads start. */
    private static RecyclerView list(View root) {
        // Each call advances the looper by 50 ms so delayed loads posted by a screen run before
        // the list is read. rows(), rowText() and loadMore() all go through here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return (RecyclerView) root.findViewById(R.id.recyclerview);
    }

    private static int rows(View root) {
        // The adapter count includes rows not yet laid out, unlike getChildCount, so a fully
        // loaded list of 14 counts as 14.
        return list(root).getAdapter().getItemCount();
    }

    private static String rowText(View root, int row, int id) {
        // getChildAt indexes attached children, not adapter positions. The two agree only while
        // the list is at its top, which loadMore restores.
        return text(list(root).getChildAt(row), id);
    }

    /** Scrolls to the last row so that the next page loads, waits for it, and scrolls back to the top. */
    private static void loadMore(View root, int total) {
        // Scrolling to the last loaded row loads the next page. With ten loaded and 14 in all, one
        // more page reaches the total.
        list(root).smoothScrollToPosition(rows(root) - 1);
        waitUntil(() -> rows(root) == total);
        // Returning to position 0 keeps child indexes equal to adapter positions for later rowText
        // calls.
        list(root).scrollToPosition(0);
    }

    /** The leader's tab page (0 我的请假, 1 我录入的), shown. */
    private static View page(AskOffAct act, int index) {
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(index);
        idle();
        // The index must match the fragment's place in the fragment manager's list as well as its
        // tab position.
        return act.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Picks a person by name in the contact list that the screen opened as its picker. */
    private static void pickPerson(Activity from, String name) {
        Intent intent = nextStarted(from);
        // The contact screen must be opened in choosing mode, or the test fails here.
        assertTrue(intent.getBooleanExtra("canChoose", false));
        LinkmanActivity linkman = start(LinkmanActivity.class, intent);
        ExpandableListView list = linkman.findViewById(R.id.elv);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child is cast to the contact bean and compared by user name. The first
                // match is clicked at its flattened list position, which picks the person and
                // finishes the contact screen.
                if (((AllLinkmanBean.DataEntity.MembersEntity) adapter.getChild(g, c)).getUser_name().equals(name)) {
                    View row = childRow(list, g, c);
                    list.performItemClick(row, list.getPositionForView(row), 0);
                    idle();
                    assertTrue(linkman.isFinishing());
                    return;
                }
            }
        }
        // A name found in no group fails the test.
        throw new AssertionError("no " + name);
    }

    private static void pickType(Activity activity, int index) {
        // The dialog and its list view are each null-checked because the dialog may not be up yet;
        // five items is the full list of leave types.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 5);
        // index is the dialog row. The tests show row 0 stored as LeaveType 1, so the stored type
        // is the row plus one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static FilterAct openFilter(AskOffAct act, String type) {
        menu(act, R.id.action_filter);
        Intent intent = nextStarted(act);
        // The filter screen gets the list's key ("myLeave2" for a non-leader's list, "inputLeave"
        // for entered records). The same key prefixes the stored filter values.
        assertEquals(type, intent.getStringExtra("type"));
        FilterAct filter = start(FilterAct.class, intent);
        ListView types = filter.findViewById(R.id.lv_my);
        waitUntil(() -> types.getAdapter() != null && types.getCount() == 5);
        return filter;
    }

    private static String saved(String key) {
        // Filter values live in the SharedPreferences file "myLeave" under the list key plus
        // "type" or "start"; a missing key reads as "".
        return (String) SP.getFileName("myLeave", RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void leaderGetsMyLeaveAndMyEntriesTabsOthersTheirOwnList() {
        loginAs("teacher");
        AskOffAct act = start(AskOffAct.class);
        TabLayout tabs = act.findViewById(R.id.tabs);
        assertEquals("我的请假", tabs.getTabAt(0).getText());
        assertEquals("我录入的", tabs.getTabAt(1).getText());
        View mine = page(act, 0);
        // The leader's own list has two records, and the entered tab shows its first page of ten.
        waitUntil(() -> rows(mine) == 2);
        assertEquals("公假", rowText(mine, 0, R.id.tv_askoff_type));
        assertEquals("1天", rowText(mine, 0, R.id.tv_day));
        View entered = page(act, 1);
        waitUntil(() -> rows(entered) == 10);
        assertEquals("刘志强", rowText(entered, 0, R.id.tv_name));
        list(mine).getChildAt(1).performClick();
        Intent open = nextStarted(act);
        assertEquals(AskoffDetailAct.class.getName(), open.getComponent().getClassName());
        // A row on the own-leave tab opens the detail with its id and type 1; entered records open
        // with type 2.
        assertEquals("15", open.getStringExtra("id"));
        assertEquals(1, open.getIntExtra("type", -1));

        loginAs("teacher2");
        AskOffAct own = start(AskOffAct.class);
        View root = own.getWindow().getDecorView();
        // For a non-leader the tab bar container is GONE, and the single list sits directly in the
        // window.
        assertEquals(View.GONE, own.findViewById(R.id.ll).getVisibility());
        waitUntil(() -> rows(root) == 10);
        assertEquals("2026-09-24 08:00:00", rowText(root, 0, R.id.tv_start));
        list(root).getChildAt(0).performClick();
        open = nextStarted(own);
        assertEquals("12", open.getStringExtra("id"));
        assertEquals(1, open.getIntExtra("type", -1));
    }

    @Test
    public void filterByTypeAndDatesIsKeptAndTheListReloads() {
        loginAs("teacher2");
        AskOffAct act = start(AskOffAct.class);
        View root = act.getWindow().getDecorView();
        waitUntil(() -> rows(root) == 10);
        // Twelve records in all: the first page of ten, plus two more.
        loadMore(root, 12);
        FilterAct filter = openFilter(act, "myLeave2");
        // The person row is hidden for a non-leader's own list.
        assertEquals(View.GONE, filter.findViewById(R.id.rl_leave_man).getVisibility());
        ListView types = filter.findViewById(R.id.lv_my);
        // getView(1, null, types) builds a fresh view for row 1 outside the laid-out list;
        // clicking it ticks the sick-leave type.
        CheckBox sick = (CheckBox) types.getAdapter().getView(1, null, types);
        assertEquals("病假", sick.getText().toString());
        sick.performClick();
        filter.findViewById(R.id.rl_start).performClick();
        pickTime("2026-09-10 00:00");
        filter.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertTrue(filter.isFinishing());
        // Row 1 is stored as type "2", and the picked start time gains ":00" seconds when saved.
        assertEquals("2", saved("myLeave2type"));
        assertEquals("2026-09-10 00:00:00", saved("myLeave2start"));
        // The reloaded list holds just three sick-leave records.
        waitUntil(() -> rows(root) == 3);
        assertEquals("病假", rowText(root, 2, R.id.tv_askoff_type));

        FilterAct again = openFilter(act, "myLeave2");
        ListView kept = again.findViewById(R.id.lv_my);
        // Reopening the filter restores the ticked type and the start time from the stored values.
        assertTrue(((CheckBox) kept.getAdapter().getView(1, null, kept)).isChecked());
        assertEquals("2026-09-10 00:00:00", text(again, R.id.tv_start));
        // After the save menu item and confirm, the stored type is empty and the list is back to
        // its unfiltered first page of ten.
        menu(again, R.id.action_save);
        again.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> rows(root) == 10);
        assertEquals("", saved("myLeave2type"));
    }

    @Test
    public void leaderFiltersEntriesByPerson() {
        loginAs("teacher");
        AskOffAct act = start(AskOffAct.class);
        View entered = page(act, 1);
        waitUntil(() -> rows(entered) == 10);
        // All 14 entered records are loaded first, so the filter's reload can be seen replacing
        // them with only that person's two.
        loadMore(entered, 14);
        FilterAct filter = openFilter(act, "inputLeave");
        View person = filter.findViewById(R.id.rl_leave_man);
        assertEquals(View.VISIBLE, person.getVisibility());
        person.performClick();
        pickPerson(filter, "刘志强");
        assertEquals("刘志强", text(filter, R.id.tv_leave_name));
        filter.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> rows(entered) == 2);
        assertEquals("2026-10-12 08:00:00", rowText(entered, 1, R.id.tv_start));
    }

    @Test
    public void enterALeaveForSomeoneAndTheListsShowIt() {
        loginAs("teacher");
        AskOffAct act = start(AskOffAct.class);
        View entered = page(act, 1);
        waitUntil(() -> rows(entered) == 10);
        loadMore(entered, 14);
        entered.findViewById(R.id.fload_but).performClick();
        AskoffExitAct add = start(AskoffExitAct.class, nextStarted(act));
        add.findViewById(R.id.rl_leave_man).performClick();
        pickPerson(add, "陈晓燕");
        assertEquals("陈晓燕", text(add, R.id.tv_leave_name));
        add.findViewById(R.id.rl_leave_type).performClick();
        pickType(add, 0);
        assertEquals("事假", text(add, R.id.tv_type_name));
        add.findViewById(R.id.rl_start_time).performClick();
        pickTime("2026-11-02 08:00");
        add.findViewById(R.id.rl_end_time).performClick();
        pickTime("2026-11-03 17:00");
        ((EditText) add.findViewById(R.id.tv_day_no)).setText("2");
        ((EditText) add.findViewById(R.id.tv_reason)).setText("回家探亲");
        // Toggling the switch is what makes the stored row's HasCourse true.
        add.findViewById(R.id.iv_switch).performClick();
        add.findViewById(R.id.btn_commit).performClick();

        waitUntil(() -> Db.find("leave_records", "Reason", "回家探亲") != null);
        JsonObject row = Db.find("leave_records", "Reason", "回家探亲");
        // MemberId 5 is the chosen person and Inputer 1 the leader who entered it. Type row 0 is
        // stored as LeaveType 1, and both times gain ":00" seconds.
        assertEquals("5", Db.str(row, "MemberId"));
        assertEquals("1", Db.str(row, "LeaveType"));
        assertEquals("2026-11-02 08:00:00", Db.str(row, "StartTime"));
        assertEquals("2026-11-03 17:00:00", Db.str(row, "EndTime"));
        assertEquals("2", Db.str(row, "Days"));
        assertEquals("1", Db.str(row, "Inputer"));
        assertEquals("true", Db.str(row, "HasCourse"));
        // After the form closes, the entered list reloads to its first page of ten with the new
        // record at the top.
        waitUntil(() -> rows(entered) == 10 && rowText(entered, 0, R.id.tv_name).equals("陈晓燕"));
        assertTrue(add.isFinishing());
        // Exactly one notice of category 6 goes to the person the leave was entered for.
        assertEquals(1, Db.where("notices", n -> Db.str(n, "memberId").equals("5") && Db.str(n, "category").equals("6")).size());
    }

    @Test
    public void enteringRefusesAMissingFieldAndADayCountOfNothing() {
        loginAs("teacher");
        AskoffExitAct add = start(AskoffExitAct.class);
        View commit = add.findViewById(R.id.btn_commit);
        // Fields are checked in a fixed order, one toast per commit: person, type, start, end, day
        // count, then a day count of 0. None of these attempts stores a row.
        commit.performClick();
        waitForToast("请选择请假人");
        add.findViewById(R.id.rl_leave_man).performClick();
        pickPerson(add, "李红梅");
        commit.performClick();
        waitForToast("请选择请假类型");
        add.findViewById(R.id.rl_leave_type).performClick();
        pickType(add, 1);
        commit.performClick();
        waitForToast("请选择请开始时间");
        ((TextView) add.findViewById(R.id.tv_start_time)).setText("2026-12-01 08:00:00");
        commit.performClick();
        waitForToast("请选择请结束时间");
        ((TextView) add.findViewById(R.id.tv_end_time)).setText("2026-12-01 17:00:00");
        commit.performClick();
        waitForToast("请输入请假天数");
        ((EditText) add.findViewById(R.id.tv_day_no)).setText("0");
        commit.performClick();
        waitForToast("请假天数有误");
        // The table still holds its 16 starting records.
        assertEquals(16, Db.table("leave_records").size());
    }

    @Test
    public void openARecordIEnteredEditItAndDeleteIt() {
        loginAs("teacher");
        AskOffAct act = start(AskOffAct.class);
        View entered = page(act, 1);
        waitUntil(() -> rows(entered) == 10);
        list(entered).getChildAt(0).performClick();
        Intent open = nextStarted(act);
        // The entered tab's first record has id 14 and opens as type 2, where the detail shows the
        // edit and delete buttons.
        assertEquals("14", open.getStringExtra("id"));
        assertEquals(2, open.getIntExtra("type", -1));
        AskoffDetailAct detail = start(AskoffDetailAct.class, open);
        waitUntil(() -> text(detail, R.id.tv_name).equals("刘志强的请假"));
        assertEquals("事假", text(detail, R.id.tv_leave_type));
        assertEquals("1天", text(detail, R.id.tv_duration));
        assertEquals("王建国", text(detail, R.id.tv_enter_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn).getVisibility());

        detail.findViewById(R.id.tv_exit).performClick();
        Intent edit = nextStarted(detail);
        // The edit screen is opened with canEdit set and is prefilled from the record, so the day
        // count reads "1" once loaded.
        assertTrue(edit.getBooleanExtra("canEdit", false));
        AskoffExitAct exit = start(AskoffExitAct.class, edit);
        waitUntil(() -> text(exit, R.id.tv_day_no).equals("1"));
        assertEquals("刘志强", text(exit, R.id.tv_leave_name));
        ((EditText) exit.findViewById(R.id.tv_day_no)).setText("1.5");
        exit.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> text(detail, R.id.tv_duration).equals("1.5天"));
        assertEquals("1.5", Db.str(Db.find("leave_records", "Id", "14"), "Days"));
        assertTrue(exit.isFinishing());

        detail.findViewById(R.id.tv_delete).performClick();
        // Deleting asks through a support-library AlertDialog, and confirming finishes the detail.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(null, Db.find("leave_records", "Id", "14"));
        // The entered list reloads, so its first row now shows the next record's start time.
        waitUntil(() -> rowText(entered, 0, R.id.tv_start).equals("2026-10-12 08:00:00"));
    }

    @Test
    public void aNoticeOpensTheRecordReadOnlyOrTellsItIsGone() {
        loginAs("teacher2");
        // Opening the detail directly by id and type, as a non-leader, shows record 3 with the
        // action buttons hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskoffDetailAct.class).putExtra("id", "3").putExtra("type", 1);
        AskoffDetailAct detail = start(AskoffDetailAct.class, intent);
        waitUntil(() -> text(detail, R.id.tv_name).equals("李红梅的请假"));
        assertEquals("外出培训", text(detail, R.id.tv_leave_reason));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());

        // putExtra changes the same intent, so only the id differs; an unknown id gives a toast.
        start(AskoffDetailAct.class, intent.putExtra("id", "99"));
        waitForToast("请假记录不存在");
    }
}
