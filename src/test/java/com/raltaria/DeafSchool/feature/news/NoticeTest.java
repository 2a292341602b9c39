/*
 * Checks the notice inbox reached from the 消息 tab: its category rows with unread counts, the
 * screen each category opens, the detail screen each row opens, and the tab's unread badge.
 * openInbox logs in and keeps the MainActivity in mMain so unreadOnTab can read the badge later.
 * openCategory and openItem tap rows and start the produced intent after checking its target
 * class. RecyclerView rows exist only once laid out, so row scrolls and advances the main looper
 * before fetching a holder. Waits also advance the looper each time they check.
 */
package com.raltaria.DeafSchool.feature.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.news.act.AskOffInformAct;
import com.raltaria.DeafSchool.feature.news.act.CheckJbInformAct;
import com.raltaria.DeafSchool.feature.news.act.InformActivity;
import com.raltaria.DeafSchool.feature.news.act.MeetingInformAct;
import com.raltaria.DeafSchool.feature.news.act.OverTimeInformAct;
import com.raltaria.DeafSchool.feature.news.act.RepairInformAct;
import com.raltaria.DeafSchool.feature.news.act.RepaireDetailAct;
import com.raltaria.DeafSchool.feature.news.act.WorkPlanInformAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskoffDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassStudentAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MyOvertimeAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.PlanNoPassAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.PlanPassAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WaitCheckDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchStudtentAct;
import com.raltaria.DeafSchool.net.RestApi2;

import deafschool.server.Db;

import org.junit.Test;

import java.time.Duration;

public class NoticeTest extends AppTestBase {
    /**
     * Set only by openInbox; unreadOnTab throws NullPointerException if it runs before any inbox
     * was opened.
     */
    private MainActivity mMain;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether a text view of the screen shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof test in the loop condition skips the loop for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void frames() {
        // Advances the main looper's clock by 50 ms, running posted and short-delayed work such as
        // layout passes and async callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A row of a list, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the scroll and
        // frames come first. A position past the end throws NullPointerException here.
        list.scrollToPosition(position);
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView waitRows(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> {
            frames();
            // Requires a laid-out child as well as the full count, so a row can be fetched right
            // after the wait.
            return list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
        });
        return list;
    }

    /** The inbox as the 消息 tab's 通知 row opens it, with its categories shown. */
    private InformActivity openInbox(String user, int categories) {
        loginAs(user);
        mMain = start(MainActivity.class);
        tab(mMain, "消息").findViewById(R.id.rl_inform).performClick();
        InformActivity inbox = start(InformActivity.class, nextStarted(mMain));
        waitRows(inbox, categories);
        return inbox;
    }

    /** Taps the inbox's category of the given name and starts the screen it opens. */
    private static <T extends Activity> T openCategory(InformActivity inbox, String name, Class<T> cls) {
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row is called again for the click so the holder is fetched after this scroll, not
            // reused from an earlier layout.
            if (name.equals(text(row(list, i), R.id.icon_name))) {
                row(list, i).performClick();
                Intent intent = nextStarted(inbox);
                assertEquals(cls.getName(), intent.getComponent().getClassName());
                return start(cls, intent);
            }
        }
        // Reached when no row's name matches exactly.
        throw new AssertionError("no category " + name);
    }

    /** Taps a row of a notice list and starts the detail screen it opens, once that shows the text. */
    private static Intent openItem(RecyclerView list, int row, Class<? extends Activity> cls, String shown) {
        row(list, row).performClick();
        Intent intent = nextStarted((Activity) list.getContext());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity detail = start(cls, intent);
        // Detail screens fill in asynchronously, so the wait is for the given text anywhere in the
        // window.
        waitUntil(() -> {
            frames();
            return shows(detail.getWindow().getDecorView(), shown);
        });
        return intent;
    }

    private String unreadOnTab() {
        TextView num = tab(mMain, "消息").findViewById(R.id.tv_num);
        // A hidden badge reads as "", so waits for a number keep polling until the badge shows.
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    @Test
    public void seeMyNoticesByCategoryWithTheUnreadCount() {
        InformActivity inbox = openInbox("teacher", 6);
        // teacher has 7 unread notices across the six categories.
        waitUntil(() -> unreadOnTab().equals("7"));
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        String[] names = {"加班", "请假", "会议通知", "设备报修", "群发消息", "周工作安排"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(list, i), R.id.icon_name));
        }
        View meetings = row(list, 2);
        assertEquals("陈晓燕邀请您参加会议：心理健康培训", text(meetings, R.id.tv_inform));
        assertEquals("2026-08-24 09:00:00", text(meetings, R.id.tv_time));
        // The meeting row's own badge shows its 2 unread notices.
        assertEquals("2", text(meetings, R.id.tv_num));
        assertEquals("通知", ((TextView) inbox.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void overtimeResultOpensMyOvertime() {
        OverTimeInformAct act = openCategory(openInbox("teacher", 6), "加班", OverTimeInformAct.class);
        RecyclerView list = waitRows(act, 2);
        assertEquals("已拒绝", text(row(list, 0), R.id.tv_state));
        assertEquals("已通过", text(row(list, 1), R.id.tv_state));
        // The first overtime notice opens MyOvertimeAct for record "18".
        assertEquals("18", openItem(list, 0, MyOvertimeAct.class, "校庆布置").getStringExtra("id"));
    }

    @Test
    public void overtimeToApproveOpensItsApproval() {
        // teacher5 sees only two categories, one of them for overtime awaiting approval.
        CheckJbInformAct act = openCategory(openInbox("teacher5", 2), "加班审批", CheckJbInformAct.class);
        RecyclerView list = waitRows(act, 1);
        assertEquals("王建国的加班", text(row(list, 0), R.id.tv_name));
        Intent open = openItem(list, 0, WaitCheckDetailAct.class, "值班补课");
        assertEquals("16", open.getStringExtra("id"));
        assertEquals("王建国", open.getStringExtra("name"));
    }

    @Test
    public void leaveNoticeOpensTheRecord() {
        AskOffInformAct act = openCategory(openInbox("teacher", 6), "请假", AskOffInformAct.class);
        RecyclerView list = waitRows(act, 2);
        assertEquals("陈晓燕录入", text(row(list, 0), R.id.tv_state));
        Intent open = openItem(list, 0, AskoffDetailAct.class, "体检");
        assertEquals("16", open.getStringExtra("id"));
        // A leave notice opens its record with type 1.
        assertEquals(1, open.getIntExtra("type", -1));
    }

    @Test
    public void meetingNoticeOpensTheMeeting() {
        MeetingInformAct act = openCategory(openInbox("teacher", 6), "会议通知", MeetingInformAct.class);
        RecyclerView list = waitRows(act, 2);
        assertEquals("心理健康培训", text(row(list, 0), R.id.tv_name));
        assertEquals("发起人：陈晓燕", text(row(list, 0), R.id.tv_content));
        openItem(list, 0, MeetingDetailAct.class, "学生心理辅导");
    }

    @Test
    public void planNoticeOpensTheWeekByItsState() {
        WorkPlanInformAct act = openCategory(openInbox("teacher", 6), "周工作安排", WorkPlanInformAct.class);
        RecyclerView list = waitRows(act, 3);
        assertEquals("2025-2026学年第一学期 第4周", text(row(list, 0), R.id.tv_name));
        assertEquals("未发布", text(row(list, 0), R.id.tv_state));
        // An unpublished week opens PlanNoPassAct with the week and semester ids. The published
        // third row opens PlanPassAct titled by its week.
        Intent open = openItem(list, 0, PlanNoPassAct.class, "2025-09-22 09:00");
        assertEquals("4", open.getStringExtra("id"));
        assertEquals("3", open.getStringExtra("SemesterId"));
        row(list, 2).performClick();
        Intent published = nextStarted(act);
        assertEquals(PlanPassAct.class.getName(), published.getComponent().getClassName());
        assertEquals("第1周", published.getStringExtra("title"));
    }

    @Test
    public void repairNoticeOpensTheRepair() {
        RepairInformAct act = openCategory(openInbox("teacher", 6), "设备报修", RepairInformAct.class);
        RecyclerView list = waitRows(act, 10);
        assertEquals("待处理", text(row(list, 0), R.id.tv_state));
        Intent open = openItem(list, 0, RepaireDetailAct.class, "空调不制冷");
        assertEquals("12", open.getStringExtra("id"));
        // A pending repair opens its detail with status 0.
        assertEquals(0, open.getIntExtra("status", -1));
    }

    @Test
    public void deletedRepairIsNotOpened() {
        // Deletes repair 9 through the API before the inbox loads, so its notice shows the deleted
        // state.
        assertEquals("200", RestApi2.get().deleteRepair("1", "9").toBlocking().first().getReturnCode());
        RepairInformAct act = openCategory(openInbox("teacher", 6), "设备报修", RepairInformAct.class);
        RecyclerView list = waitRows(act, 10);
        assertEquals("窗户关不严", text(row(list, 3), R.id.tv_name));
        assertEquals("已删除", text(row(list, 3), R.id.tv_state));
        row(list, 3).performClick();
        waitForToast("该维修项目已删除！");
        // A deleted repair starts no screen; only the toast appears.
        assertNull(nextStarted(act));
    }

    @Test
    public void dutyNoticeOpensTheDutyRecords() {
        // Adds a notice in category 10 for user 1, which raises the inbox to 7 categories and adds
        // the duty category.
        Db.notify("1", 10, "陈晓燕录入了2025-10-25的周末值班，请按时到岗");
        WatchStudtentAct act = openCategory(openInbox("teacher", 7), "值班护导", WatchStudtentAct.class);
        assertEquals("inform", act.getIntent().getStringExtra("from"));
        waitUntil(() -> {
            frames();
            // Opening the category marks its notice read in Db.
            return Db.find("notices", "category", "10").get("read").getAsBoolean();
        });
    }

    @Test
    public void massTextNoticeOpensMyMessages() {
        MassStudentAct act = openCategory(openInbox("teacher", 6), "群发消息", MassStudentAct.class);
        // From the inbox, the mass-message screen opens with deletion allowed.
        assertTrue(act.getIntent().getBooleanExtra("canDelete", false));
        waitUntil(() -> {
            frames();
            return shows(act.getWindow().getDecorView(), "学生处提醒：冬季注意防寒保暖");
        });
    }

    @Test
    public void unreadCountDropsOnceAListIsSeen() {
        InformActivity inbox = openInbox("teacher", 6);
        waitUntil(() -> unreadOnTab().equals("7"));
        waitRows(openCategory(inbox, "加班", OverTimeInformAct.class), 2);
        // Resuming the inbox makes it reload its categories after the overtime list was seen.
        resume(inbox);
        View overtime = waitRows(inbox, 6).getChildAt(0);
        assertEquals("加班", text(overtime, R.id.icon_name));
        // The overtime row's badge is hidden once that list has been seen.
        assertEquals(View.GONE, overtime.findViewById(R.id.tv_num).getVisibility());
        resume(mMain);
        // The tab's total drops from 7 to 6 after the main screen is resumed.
        waitUntil(() -> unreadOnTab().equals("6"));
        // Notice 4 is still unread in Db, so seeing one list does not mark every notice read.
        assertFalse(Db.find("notices", "id", "4").get("read").getAsBoolean());
    }
}
