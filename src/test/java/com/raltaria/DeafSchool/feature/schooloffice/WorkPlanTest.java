/*
 * Tests the weekly work-plan flow: browsing a semester's weeks, reading a published week, and on a
 * pending week adding, editing, deleting, approving and refusing plan entries and remarks, then
 * publishing the week. Tests switch logins between the author ("teacher"), another teacher and the
 * week's auditor ("teacher5"), and check both the screens and the Db rows and notices each action
 * writes. Navigation goes through clickRow and follow: Robolectric only records a started intent,
 * so follow reads the one the screen started last and starts that class with it. Dialog helpers
 * act on the latest dialog and idle afterwards so posted work completes.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.PlanNoPassAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.PlanPassAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WorkPlanAct;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class WorkPlanTest extends AppTestBase {

    /** Starts the screen that the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        // The target class comes from the intent, so one helper follows any screen. The unchecked
        // cast holds because the component is an activity.
        Intent intent = nextStarted(from);
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The rows of a screen's list once it holds the given number, laid out. */
    private static RecyclerView rows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Exact specs of 480 × 2000 px lay out enough rows to reach them through getChildAt.
        waitUntil(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private static Activity clickRow(Activity a, int count, int position) throws Exception {
        if (a instanceof WorkPlanAct) {
            // The week list also waits for planBaseInfos, since a pending week's intent carries
            // that data as its "Checker" extra.
            waitUntil(() -> ((WorkPlanAct) a).planBaseInfos != null);
        }
        // getChildAt indexes laid-out children, not adapter positions. The two agree here because
        // the lists are at their top.
        rows(a, count).getChildAt(position).performClick();
        return follow(a);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Picks an entry of the options picker shown last. */
    private static void pick(int position) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        idle();
    }

    /** Sets the time picker shown last to the date and time, then 确定. */
    private static void pickTime(int... yearMonthDayHourMinute) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a row of NumberPickers in year, month, day, hour, minute order.
        // Fewer values leave the later pickers as they are.
        ViewGroup row = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < yearMonthDayHourMinute.length; i++) {
            ((NumberPicker) row.getChildAt(i)).setValue(yearMonthDayHourMinute[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Intent intent(Class<?> cls, String weekId, String title, boolean isCheck) {
        // With isCheck true, the pending-week screen shows its publish control. SemesterId "3" is
        // the semester whose weeks are used throughout.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", weekId)
                .putExtra("title", title).putExtra("isCheck", isCheck).putExtra("SemesterId", "3");
    }

    private static JsonObject row(String table, String id) {
        // Deleted or never-created rows are expected to come back null, as the assertNull checks
        // show.
        return Db.find(table, "Id", id);
    }

    private static String lastNotice(String memberId) {
        // Takes the last matching notice as the newest. Each one checked must have category "8".
        JsonObject last = null;
        for (JsonObject n : Db.where("notices", n -> Db.str(n, "memberId").equals(memberId))) {
            last = n;
        }
        assertEquals("8", Db.str(last, "category"));
        return Db.str(last, "content");
    }

    /** The leader's add menu of the week list, opened on the publishing screen. */
    private static FragmentActivity openPublish() throws Exception {
        loginAs("teacher");
        WorkPlanAct weeks = start(WorkPlanAct.class);
        // Waits for the week list's data before using the toolbar's add item.
        waitUntil(() -> weeks.planBaseInfos != null);
        ((Toolbar) weeks.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        return (FragmentActivity) follow(weeks);
    }

    /** The author, a leader, opens a passed row of week 3 and may still delete and edit it. */
    private static void authorKeepsDeleteAndEditOnPassed(int position, String content) throws Exception {
        loginAs("teacher");
        // Week row 2 is the pending week 3, which has three rows: entries at 0 and 1 and a remark
        // at 2.
        Activity passed = clickRow(clickRow(start(WorkPlanAct.class), 4, 2), 3, position);
        // Matching content shows the detail has loaded. The author still gets the button bar and a
        // delete action on a passed row.
        waitUntil(() -> text(passed, R.id.tv_content).equals(content));
        assertEquals(View.VISIBLE, passed.findViewById(R.id.ll_but).getVisibility());
        assertEquals("删除", text(passed, R.id.tv_refuse));
    }

    private static View page(FragmentActivity a, int position) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Idles so the page's fragment has a view before it is read by index.
        idle();
        return a.getSupportFragmentManager().getFragments().get(position).getView();
    }

    @Test
    public void browseASemestersWeeksAndOpenThem() throws Exception {
        loginAs("teacher");
        WorkPlanAct weeks = start(WorkPlanAct.class);
        RecyclerView rv = rows(weeks, 4);
        assertEquals("2025-2026学年第一学期", text(weeks, R.id.tv_xueqi_name));
        // Row 0 is a published week with three passed items. Row 2 is not yet published.
        assertEquals("已发布", text(rv.getChildAt(0), R.id.tv_state));
        assertEquals("已通过：3 待审批：0 已拒绝：0", text(rv.getChildAt(0), R.id.tv_review));
        assertEquals("待发布", text(rv.getChildAt(2), R.id.tv_state));

        Activity published = clickRow(weeks, 4, 0);
        assertTrue(published instanceof PlanPassAct);
        assertEquals("1", published.getIntent().getStringExtra("id"));
        // Published weeks open PlanPassAct. Pending ones open PlanNoPassAct with semester "3" and
        // the checker, member 5, as a serializable extra.
        Activity pending = clickRow(weeks, 4, 2);
        assertTrue(pending instanceof PlanNoPassAct);
        assertEquals("3", pending.getIntent().getStringExtra("SemesterId"));
        assertEquals("5", ((com.raltaria.DeafSchool.bean.PlanBaseInfo) pending.getIntent().getSerializableExtra("Checker"))
                .getData().getChecker().getId());

        weeks.findViewById(R.id.rl_xueqi).performClick();
        idle();
        // Item 1 of the semester picker loads that semester's two weeks.
        pick(1);
        assertEquals("2024-2025学年第二学期", text(weeks, R.id.tv_xueqi_name));
        rows(weeks, 2);

        EditText search = weeks.findViewById(R.id.et_search);
        search.setText("第2");
        // Search is submitted on enter, and "第2" leaves only the week whose label contains it.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("第2周", text(rows(weeks, 1).getChildAt(0), R.id.tv_week));
    }

    @Test
    public void aPublishedWeekShowsItsPassedPlansByDayAndItsRemark() {
        loginAs("teacher2");
        PlanPassAct act = start(PlanPassAct.class, intent(PlanPassAct.class, "1", "第1周", false));
        ExpandableListView elv = act.findViewById(R.id.elv);
        ExpandableListAdapter days = elv.getExpandableListAdapter();
        // Two day groups: group 0 is Monday with two entries, and child 1 is the meeting with its
        // three duty names joined.
        waitUntil(() -> days.getGroupCount() == 2);
        View monday = days.getGroupView(0, false, null, elv);
        assertEquals("星期一", text(monday, R.id.tv_week));
        assertEquals("2025-09-01", text(monday, R.id.tv_time));
        assertEquals(2, days.getChildrenCount(0));
        View plan = days.getChildView(0, 1, true, null, elv);
        assertEquals("班主任工作会议", text(plan, R.id.tv_content));
        assertEquals("总值班：王建国  护导：李红梅  夜间值班：刘志强", text(plan, R.id.tv_duty));
        // The remark is the last item of the flat adapter, after the groups.
        View footer = elv.getAdapter().getView(elv.getAdapter().getCount() - 1, null, elv);
        assertEquals("教务处:本周各班完成开学收心教育", text(footer, R.id.tv_remark));
    }

    @Test
    public void aPendingWeekListsPlansAndRemarksForItsAuditor() {
        loginAs("teacher5");
        PlanNoPassAct act = start(PlanNoPassAct.class, intent(PlanNoPassAct.class, "3", "第3周", true));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_pulish).getVisibility());
        // Row states as seen by the auditor: 0 awaiting, 1 refused with its reason, 2 a remark
        // awaiting.
        RecyclerView rv = rows(act, 3);
        assertEquals("待审核", text(rv.getChildAt(0), R.id.tv_state));
        assertEquals("王建国", text(rv.getChildAt(0), R.id.tv_shenpi_name));
        assertEquals("已拒绝", text(rv.getChildAt(1), R.id.tv_state));
        assertEquals("拒绝原因：时间与升旗仪式冲突，请调整", text(rv.getChildAt(1), R.id.tv_reason));
        assertEquals("待审核", text(rv.getChildAt(2), R.id.tv_remark_status));
    }

    @Test
    public void addAPlanEntryAndARemarkForAWeek() throws Exception {
        FragmentActivity act = openPublish();
        View normal = page(act, 0);
        assertEquals("陈晓燕", text(normal, R.id.tv_name));
        normal.findViewById(R.id.tv_week).performClick();
        // The first week offered is week 3: the stored WeekId is "3", and 2025-09-16 falls inside
        // it.
        pick(0);
        normal.findViewById(R.id.tv_time).performClick();
        pickTime(2025, 9, 16, 9, 30);
        type(normal, R.id.edit_content, "教研活动");
        type(normal, R.id.edit_place, "会议室");
        type(normal, R.id.edit_bumen, "教务处");
        normal.findViewById(R.id.btn_send).performClick();
        waitForToast("提交成功");
        // The new entry is expected under Id "7" with Status "0", pending audit, and the author's
        // name as DutyTeacher.
        JsonObject plan = row("plans", "7");
        assertEquals("2025-09-16 09:30", Db.str(plan, "Time"));
        assertEquals("3", Db.str(plan, "WeekId"));
        assertEquals("陈晓燕", Db.str(plan, "DutyTeacher"));
        assertEquals("0", Db.str(plan, "Status"));
        // Submitting notifies member 5, the week's auditor, naming the week.
        assertEquals("王建国提交了第3周的工作安排，请审核", lastNotice("5"));

        View remark = page(act, 1);
        remark.findViewById(R.id.tv_week).performClick();
        // Item 1 in the remark page's week picker stores WeekId "4", and the remark text is saved
        // behind a "教务处:" prefix.
        pick(1);
        type(remark, R.id.edit_content, "月考前完成复习");
        remark.findViewById(R.id.btn_send).performClick();
        waitForToast("提交成功");
        assertEquals("教务处:月考前完成复习", Db.str(row("plan_remarks", "3"), "Remark"));
        assertEquals("4", Db.str(row("plan_remarks", "3"), "WeekId"));
    }

    @Test
    public void addingRefusesMissingFieldsAndATimeOutsideTheWeek() throws Exception {
        FragmentActivity act = openPublish();
        View normal = page(act, 0);
        // Checks run in order: week first, then content, then the time range. Each toast appears
        // only once the earlier fields pass.
        normal.findViewById(R.id.btn_send).performClick();
        waitForToast("请选择周次");
        normal.findViewById(R.id.tv_week).performClick();
        pick(0);
        normal.findViewById(R.id.tv_time).performClick();
        // 2025-09-25 lies outside week 3, which spans 2025-09-15 00:00 to 2025-09-21 23:59, so the
        // send is refused even with every text field filled.
        pickTime(2025, 9, 25, 9, 0);
        normal.findViewById(R.id.btn_send).performClick();
        waitForToast("请输入工作内容");
        type(normal, R.id.edit_content, "教研活动");
        type(normal, R.id.edit_place, "会议室");
        type(normal, R.id.edit_bumen, "教务处");
        normal.findViewById(R.id.btn_send).performClick();
        waitForToast("请选择2025-09-15 00:00至2025-09-21 23:59内选择值班日期");
        // None of the refused sends created an entry.
        assertNull(row("plans", "7"));

        View remark = page(act, 1);
        remark.findViewById(R.id.btn_send).performClick();
        waitForToast("请选择周次");
        remark.findViewById(R.id.tv_week).performClick();
        pick(0);
        remark.findViewById(R.id.btn_send).performClick();
        waitForToast("请输入工作内容");
        assertNull(row("plan_remarks", "3"));
    }

    @Test
    public void theAuthorEditsAndDeletesAPlanEntry() throws Exception {
        loginAs("teacher");
        Activity week = clickRow(start(WorkPlanAct.class), 4, 2);
        Activity detail = clickRow(week, 3, 1);
        // Row 1 is the refused entry: the author sees its reason and an edit action instead of
        // approval.
        waitUntil(() -> text(detail, R.id.tv_reason).equals("时间与升旗仪式冲突，请调整"));
        assertEquals("编辑", text(detail, R.id.tv_pass));
        detail.findViewById(R.id.tv_pass).performClick();
        Activity edit = follow(detail);
        assertEquals("消防安全演练", text(edit, R.id.edit_content));
        type(edit.getWindow().getDecorView(), R.id.edit_place, "体育馆");
        edit.findViewById(R.id.btn_send).performClick();
        waitForToast("提交成功");
        JsonObject plan = row("plans", "5");
        assertEquals("体育馆", Db.str(plan, "Position"));
        // Saving an edit sets Status back to "0" and notifies the auditor again, as a change
        // rather than a new submission.
        assertEquals("0", Db.str(plan, "Status"));
        assertEquals("王建国修改了第3周的工作安排，请审核", lastNotice("5"));

        // The detail screen stays usable after the edit. Its delete asks for confirmation, then
        // removes row "5".
        assertEquals("删除", text(detail, R.id.tv_refuse));
        detail.findViewById(R.id.tv_refuse).performClick();
        confirm();
        waitForToast("操作成功");
        assertNull(row("plans", "5"));
    }

    @Test
    public void theAuditorApprovesOrRefusesAPlanEntry() throws Exception {
        loginAs("teacher5");
        PlanNoPassAct week = start(PlanNoPassAct.class, intent(PlanNoPassAct.class, "3", "第3周", true));
        Activity detail = clickRow(week, 3, 0);
        assertEquals("通过", text(detail, R.id.tv_pass));
        // Approval takes one tap: Status becomes "1", and the author, member 1, is notified.
        detail.findViewById(R.id.tv_pass).performClick();
        waitForToast("操作成功");
        assertEquals("1", Db.str(row("plans", "4"), "Status"));
        assertEquals("您提交的第3周的工作安排已通过审核", lastNotice("1"));
        // Logs in as the author and then back as the auditor, so the refusal below runs again with
        // the auditor's rights on the same week screen.
        authorKeepsDeleteAndEditOnPassed(0, "听课评课活动");
        loginAs("teacher5");

        Activity refused = clickRow(week, 3, 1);
        refused.findViewById(R.id.tv_refuse).performClick();
        Activity reason = follow(refused);
        // An empty reason is refused. A given reason is stored as AuditRemark and appended to the
        // author's notice.
        reason.findViewById(R.id.btn_save).performClick();
        waitForToast("请填写拒绝原因");
        type(reason.getWindow().getDecorView(), R.id.edit_reason, "地点待定");
        reason.findViewById(R.id.btn_save).performClick();
        waitForToast("操作成功");
        assertEquals("地点待定", Db.str(row("plans", "5"), "AuditRemark"));
        assertEquals("您提交的第3周的工作安排未通过审核：地点待定", lastNotice("1"));
    }

    @Test
    public void theAuthorEditsAndDeletesARemark() throws Exception {
        loginAs("teacher");
        Activity week = clickRow(start(WorkPlanAct.class), 4, 2);
        Activity detail = clickRow(week, 3, 2);
        waitUntil(() -> text(detail, R.id.tv_content).equals("教务处:请各班主任按时提交听课记录"));
        detail.findViewById(R.id.tv_pass).performClick();
        Activity edit = follow(detail);
        type(edit.getWindow().getDecorView(), R.id.edit_content, "");
        edit.findViewById(R.id.btn_send).performClick();
        waitForToast("请输入工作内容");
        type(edit.getWindow().getDecorView(), R.id.edit_content, "教务处:听课记录周五前提交");
        edit.findViewById(R.id.btn_send).performClick();
        waitForToast("提交成功");
        assertEquals("教务处:听课记录周五前提交", Db.str(row("plan_remarks", "2"), "Remark"));

        detail.findViewById(R.id.tv_refuse).performClick();
        confirm();
        waitForToast("操作成功");
        assertNull(row("plan_remarks", "2"));
    }

    @Test
    public void theAuditorRefusesThenApprovesARemark() throws Exception {
        loginAs("teacher5");
        PlanNoPassAct week = start(PlanNoPassAct.class, intent(PlanNoPassAct.class, "3", "第3周", true));
        Activity detail = clickRow(week, 3, 2);
        detail.findViewById(R.id.tv_refuse).performClick();
        Activity reason = follow(detail);
        type(reason.getWindow().getDecorView(), R.id.edit_reason, "请写明截止日期");
        reason.findViewById(R.id.btn_save).performClick();
        waitForToast("操作成功");
        // Refusing a remark sets its Status to "2". Approving it afterwards sets "1", and the
        // author can still edit or delete it.
        assertEquals("2", Db.str(row("plan_remarks", "2"), "Status"));
        assertEquals("您提交的第3周的备注未通过审核：请写明截止日期", lastNotice("1"));

        detail.findViewById(R.id.tv_pass).performClick();
        waitForToast("操作成功");
        assertEquals("1", Db.str(row("plan_remarks", "2"), "Status"));
        authorKeepsDeleteAndEditOnPassed(2, "教务处:请各班主任按时提交听课记录");
    }

    @Test
    public void publishTheWeekThenItOpensAsPublished() throws Exception {
        loginAs("teacher5");
        WorkPlanAct weeks = start(WorkPlanAct.class);
        Activity week = clickRow(weeks, 4, 2);
        week.findViewById(R.id.tv_pulish).performClick();
        confirm();
        waitForToast("发布成功");
        assertEquals("1", Db.str(row("plan_weeks", "3"), "Status"));
        // The week screen closes after a delay, so the clock is moved one second before checking
        // that it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(week.isFinishing());
        // Back on the list, week row 2 reloads as published and now opens PlanPassAct.
        waitUntil(() -> text(rows(weeks, 4).getChildAt(2), R.id.tv_state).equals("已发布"));
        assertTrue(clickRow(weeks, 4, 2) instanceof PlanPassAct);
    }

    @Test
    public void onlyTheAuditorMayPublish() throws Exception {
        loginAs("teacher");
        PlanNoPassAct week = start(PlanNoPassAct.class, intent(PlanNoPassAct.class, "3", "第3周", true));
        week.findViewById(R.id.tv_pulish).performClick();
        confirm();
        // Only the week's auditor may publish. The author's confirmed attempt is refused, and the
        // week's Status stays "0".
        waitForToast("您不是审核人，不能发布");
        assertEquals("0", Db.str(row("plan_weeks", "3"), "Status"));
    }
}
