/*
 * Robolectric tests of the office tab in MainActivity. Each test logs in as a seeded user, opens
 * the tab, reads the tile titles from the two grids and taps tiles, checking which activity each
 * tap starts and which extras it carries. openTab must run first, because titles, tile and opens
 * all read mTab or mMain, which only openTab sets. opens also starts every target from its real
 * intent and asserts it is not finishing, so a screen that rejects its extras fails here and not
 * later. The last test checks that viewing two H5 pages writes reward rows to the Db store.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.course.act.CourseActivity;
import com.raltaria.DeafSchool.feature.news.act.RepairAct;
import com.raltaria.DeafSchool.feature.schoolact.act.OfficeH5Activity;
import com.raltaria.DeafSchool.feature.schooloffice.act.AskOffAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.FileListAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.GradeInfoAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassStudentAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassTeacherAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.OverTimeAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.OverTimeCheckAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.QuestionnaireAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.RewardsAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.SalaryQueryAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.StudentScoreAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WatchStudtentAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.WorkPlanAct;

import deafschool.server.Db;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficeTabTest extends AppTestBase {
    /**
     * Set by openTab and shared by every helper; they stay null until a test calls openTab.
     */
    private MainActivity mMain;
    private View mTab;

    /**
     * Logs in before MainActivity starts, so the tab is built for that user; the teacher, teacher2
     * and student logins get different tile lists below.
     */
    private void openTab(String user) {
        loginAs(user);
        mMain = start(MainActivity.class);
        mTab = tab(mMain, "校园办公");
    }

    /**
     * Reads only the children the RecyclerView has laid out (getChildCount), in on-screen order,
     * so these tests assume every tile fits and is attached.
     */
    private List<String> titles(int gridId) {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = mTab.findViewById(gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    /**
     * The index of the title among laid-out children is the child position. An absent title gives
     * indexOf -1, and getChildAt(-1) returns null, so the caller's click throws a
     * NullPointerException.
     */
    private View tile(int gridId, String title) {
        RecyclerView grid = mTab.findViewById(gridId);
        return grid.getChildAt(titles(gridId).indexOf(title));
    }

    /** Taps the view, checks the screen it asks for, and starts that screen from the intent it was given. */
    private Intent opens(View view, Class<? extends Activity> screen) {
        view.performClick();
        idle();
        // Takes the intent MainActivity started; the class-name check catches a tile wired to the
        // wrong screen.
        Intent next = nextStarted(mMain);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target is started with the same intent, so its extras are exactly what the tap
        // produced.
        assertFalse(start(screen, next).isFinishing());
        return next;
    }

    @Test
    public void teacherOpensEachOfficeService() {
        openTab("teacher");
        // The teacher sees eleven personal tiles, one more than teacher2 in the next test: the
        // overtime approval tile.
        assertEquals(Arrays.asList("文件资料", "学生信息", "学风评分", "请假", "加班", "周工作安排", "值班晚自习", "会议",
                "工资查询", "加班审批", "群发消息"), titles(R.id.rc_person));
        assertEquals(Arrays.asList("问卷", "设备报修"), titles(R.id.rc_school));
        opens(tile(R.id.rc_person, "文件资料"), FileListAct.class);
        // These two tiles open the same GradeInfoAct and differ only in the "style" extra: absent
        // or false for the first, true for the second.
        assertFalse(opens(tile(R.id.rc_person, "学生信息"), GradeInfoAct.class).getBooleanExtra("style", false));
        assertEquals(true, opens(tile(R.id.rc_person, "学风评分"), GradeInfoAct.class).getBooleanExtra("style", false));
        opens(tile(R.id.rc_person, "请假"), AskOffAct.class);
        opens(tile(R.id.rc_person, "加班"), OverTimeAct.class);
        opens(tile(R.id.rc_person, "周工作安排"), WorkPlanAct.class);
        opens(tile(R.id.rc_person, "值班晚自习"), WatchStudtentAct.class);
        opens(tile(R.id.rc_person, "会议"), MeetingAct.class);
        // The salary screen gets from="schooloffice", while the timetable entry below sends
        // from="office" to CourseActivity.
        assertEquals("schooloffice", opens(tile(R.id.rc_person, "工资查询"), SalaryQueryAct.class).getStringExtra("from"));
        opens(tile(R.id.rc_person, "加班审批"), OverTimeCheckAct.class);
        opens(tile(R.id.rc_person, "群发消息"), MassTeacherAct.class);
        // The timetable is a separate view outside both grids, so it is found by id rather than
        // through tile.
        assertEquals("office", opens(mTab.findViewById(R.id.ll_timetable), CourseActivity.class).getStringExtra("from"));
        opens(tile(R.id.rc_school, "问卷"), QuestionnaireAct.class);
        opens(tile(R.id.rc_school, "设备报修"), RepairAct.class);
    }

    @Test
    public void teacherWhoIsNoLeaderHasNoOvertimeApproval() {
        openTab("teacher2");
        assertEquals(Arrays.asList("文件资料", "学生信息", "学风评分", "请假", "加班", "周工作安排", "值班晚自习", "会议",
                "工资查询", "群发消息"), titles(R.id.rc_person));
        // Checks that the resource the icon drawable was created from is icon_note, using the
        // Robolectric drawable shadow.
        ImageView icon = tile(R.id.rc_person, "群发消息").findViewById(R.id.iv_icon);
        assertEquals(R.mipmap.icon_note, shadowOf(icon.getDrawable()).getCreatedFromResId());
        opens(tile(R.id.rc_person, "群发消息"), MassTeacherAct.class);
    }

    @Test
    public void studentOpensEachOfficeService() {
        openTab("student");
        // Students get five personal tiles and only the questionnaire in the school grid. Their
        // group-message tile opens MassStudentAct instead of MassTeacherAct.
        assertEquals(Arrays.asList("文件资料", "周工作安排", "电子成绩册", "群发消息", "获奖情况"), titles(R.id.rc_person));
        assertEquals(Arrays.asList("问卷"), titles(R.id.rc_school));
        opens(tile(R.id.rc_person, "文件资料"), FileListAct.class);
        opens(tile(R.id.rc_person, "周工作安排"), WorkPlanAct.class);
        opens(tile(R.id.rc_person, "电子成绩册"), StudentScoreAct.class);
        opens(tile(R.id.rc_person, "群发消息"), MassStudentAct.class);
        opens(tile(R.id.rc_person, "获奖情况"), RewardsAct.class);
        opens(tile(R.id.rc_school, "问卷"), QuestionnaireAct.class);
    }

    @Test
    public void calendarAndScheduleShowAndRewardTheFirstView() {
        openTab("teacher");
        opens(mTab.findViewById(R.id.ll_calendar), OfficeH5Activity.class);
        // The reward row is checked with waitUntil, not asserted at once, so the write can land
        // after the page opens.
        waitUntil(() -> Db.find("rewards", "key", "FirstView:2") != null);
        // opens returns the intent it checked, and that intent is started a second time here to
        // read the title the H5 screen shows.
        Activity schedule = start(OfficeH5Activity.class, opens(mTab.findViewById(R.id.ll_sleep_time), OfficeH5Activity.class));
        assertEquals("作息时间", ((TextView) schedule.findViewById(R.id.tv_title)).getText().toString());
        waitUntil(() -> Db.find("rewards", "key", "FirstView:3") != null);
        // The second reward belongs to member 1, the same id the teacher login sends as sender in
        // the mass-text test.
        assertEquals("1", Db.str(Db.find("rewards", "key", "FirstView:3"), "memberId"));
    }
}
