/*
 * Tests the student information screens: a teacher's classes with a live text filter, the students
 * of a class, one student's details and grades per semester, and the monthly study-style scoring
 * of a class. Db is used both to seed data (an empty class) and to inspect what the screens wrote
 * (rewards, scores). RecyclerView rows are read after a forced measure and layout so that view
 * holders exist. clickRow pairs that with nextStarted, so each step returns the intent that the
 * next screen is started with. Dialogs are driven by taking the latest AlertDialog from
 * ShadowAlertDialog, which is why the helpers wait until it is showing.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.AddScoreAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.GradeInfoAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.StudentDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.StudentGradeAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.StudentInfoAct;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoListBean;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

public class StudentInfoTest extends AppTestBase {

    /**
     * Looks the id up on the activity and throws if it is absent or not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the screen's first load (posted 350 ms after it starts) run and waits for its rows. */
    private static RecyclerView loadedList(android.app.Activity activity, int rows) {
        // 400 ms covers the 350 ms delay before the first load, so that load has run before the
        // row count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String rowText(RecyclerView list, int position) {
        // measure(0, 0) passes unspecified specs, and a fixed 480 × 800 layout makes the list bind
        // holders. A row that does not fit in 800 px would still have no holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static Intent clickRow(android.app.Activity activity, RecyclerView list, int position) {
        // Called only for its layout side effect, so the holder clicked next exists.
        rowText(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(activity);
    }

    @Test
    public void teacherBrowsesHisClassesFiltersThemAndOpensAStudentsDetails() {
        loginAs("teacher");
        GradeInfoAct grade = start(GradeInfoAct.class);
        assertEquals("学生信息", text(grade, R.id.tv_title));
        RecyclerView classes = loadedList(grade, 2);
        // Opening the class list credits one FirstView:4 reward. Exactly one such row is expected.
        assertEquals(1, Db.where("rewards", r -> Db.str(r, "key").equals("FirstView:4")).size());

        ((EditText) grade.findViewById(R.id.et_search)).setText("二班");
        assertEquals(1, classes.getAdapter().getItemCount());
        assertEquals("一年级二班", rowText(classes, 0));
        // The clicked row passes the whole class entry as the Parcelable extra "data".
        StudentInfoListBean.DataEntity.StudentsEntity picked = clickRow(grade, classes, 0).getParcelableExtra("data");
        assertEquals("一年级二班", picked.getClass_name());
        ((EditText) grade.findViewById(R.id.et_search)).setText("");
        assertEquals(2, classes.getAdapter().getItemCount());

        StudentInfoAct students = start(StudentInfoAct.class, clickRow(grade, classes, 0));
        assertEquals("一年级一班", text(students, R.id.tv_title));
        RecyclerView list = loadedList(students, 2);
        assertEquals("张小明", rowText(list, 0));
        assertEquals("李小红", rowText(list, 1));

        Intent detailIntent = clickRow(students, list, 0);
        // The student id travels as a String extra, "3", not as an int.
        assertEquals("3", detailIntent.getStringExtra("id"));
        StudentDetailAct detail = start(StudentDetailAct.class, detailIntent);
        waitUntil(() -> text(detail, R.id.tv_name).equals("张小明"));
        assertEquals("学号：20240003", text(detail, R.id.tv_study_code));
        assertEquals("2010年04月", text(detail, R.id.tv_student_birthday));
        assertEquals("张爸爸", text(detail, R.id.tv_student_parent_name));
        assertEquals("13900000003", text(detail, R.id.tv_student_parent_phone));
    }

    @Test
    public void aClassWithoutStudentsShowsNoData() {
        loginAs("teacher");
        // Adds a third class, owned by teacher id 1, with no students. The class list then has
        // three rows, and row 2 is this class.
        JsonObject empty = new JsonObject();
        empty.addProperty("name", "一年级三班");
        empty.addProperty("teacherId", "1");
        Db.insert("classes", "id", empty);
        GradeInfoAct grade = start(GradeInfoAct.class);
        StudentInfoAct students = start(StudentInfoAct.class, clickRow(grade, loadedList(grade, 3), 2));
        // Zero rows: loadedList still moves the clock for the delayed load, after which the
        // no-data image must show.
        loadedList(students, 0);
        waitUntil(() -> students.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
    }

    private static void pickFromList(int position) {
        // Requires the dialog to be showing as well as non-null, since an earlier dialog may still
        // be the latest one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        // performItemClick with a null view calls the list's item click listener for that
        // position, as a tap would.
        items.performItemClick(null, position, position);
    }

    @Test
    public void teacherSeesAStudentsGradesPerSemester() {
        loginAs("teacher");
        StudentDetailAct detail = start(StudentDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentDetailAct.class).putExtra("id", "3"));
        detail.findViewById(R.id.rl_student_grade).performClick();
        StudentGradeAct grades = start(StudentGradeAct.class, nextStarted(detail));
        ListView list = grades.findViewById(R.id.lv_my);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("2025-2026学年第一学期", text(grades, R.id.tv_semester));
        // getView with a null convertView inflates a fresh row, so no layout of the ListView is
        // needed to read it.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("数学", ((TextView) row.findViewById(R.id.tv_course)).getText().toString());
        assertEquals("93", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());

        grades.findViewById(R.id.ll_semester).performClick();
        // Item 1 of the semester list switches to a semester with two courses.
        pickFromList(1);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("2024-2025学年第二学期", text(grades, R.id.tv_semester));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("83", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
    }

    private AddScoreAct openScoring(int classRow) {
        GradeInfoAct grade = start(GradeInfoAct.class,
                new Intent(RuntimeEnvironment.getApplication(), GradeInfoAct.class).putExtra("style", true));
        assertEquals("学风评分", text(grade, R.id.tv_title));
        AddScoreAct score = start(AddScoreAct.class, clickRow(grade, loadedList(grade, 2), classRow));
        // Both seeded classes used here show three rating rows.
        waitUntil(() -> ((ListView) score.findViewById(R.id.lv_my)).getAdapter().getCount() == 3);
        return score;
    }

    /** The row's rating bar, as the list shows it. */
    private static RatingBar stars(AddScoreAct score, int position) {
        ListView list = score.findViewById(R.id.lv_my);
        // Each call inflates the row again from the adapter, so a later call shows the adapter's
        // current rating for that row. The reopen and lock checks rely on this.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.rb_score);
    }

    private static void pickMonth(AddScoreAct score, int year, int month) {
        score.findViewById(R.id.ll_time).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom area holds one container whose first two children are the year and
        // month pickers, in that order.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(year);
        ((NumberPicker) pickers.getChildAt(1)).setValue(month);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen reload the chosen month before status or ratings are polled.
        idle();
    }

    @Test
    public void teacherScoresAClassStudyStyleForTheMonthAndIsRewarded() {
        loginAs("teacher");
        AddScoreAct score = openScoring(0);
        assertEquals("一年级一班", text(score, R.id.tv_title));
        // A month with no score yet is open, and the button reads as a submit.
        assertEquals("( 开启 )", text(score, R.id.tv_status));
        assertEquals("确定", text(score, R.id.btn));
        stars(score, 0).setRating(4);
        stars(score, 1).setRating(5);
        stars(score, 2).setRating(3);
        score.findViewById(R.id.btn).performClick();
        waitForToast("评分成功");
        // A successful submit closes the screen.
        assertTrue(score.isFinishing());
        // Scores are stored per month as yyyy-MM, for example "2026-03", so the lookup follows the
        // device clock.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        JsonObject stored = Db.where("study_styles", s -> Db.str(s, "date").equals(month)).get(0);
        assertEquals("1", Db.str(stored, "class_id"));
        // The rating 5 given to row 1 is expected in the homework column.
        assertEquals("5", Db.str(stored, "homework"));
        // Exactly one AcademicGrade reward dated today must follow the submit.
        assertEquals(1, Db.where("rewards", r -> Db.str(r, "kind").equals("AcademicGrade") && Db.str(r, "createTime").startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))).size());

        // Reopening the same class in the same month finds the saved score: the button switches to
        // modify, and row 2 shows the stored 3.
        AddScoreAct again = openScoring(0);
        assertEquals("修改", text(again, R.id.btn));
        assertEquals(3f, stars(again, 2).getRating(), 0);
    }

    @Test
    public void aMonthWithoutEveryScoreIsRefused() {
        loginAs("teacher");
        AddScoreAct score = openScoring(1);
        stars(score, 0).setRating(4);
        score.findViewById(R.id.btn).performClick();
        // Only one of three rows is rated, so the submit is refused with a toast and the screen
        // stays open.
        waitForToast("请为每一项评分");
        assertFalse(score.isFinishing());
        // The table keeps only the row it held before; the refused submit stored nothing.
        assertEquals(1, Db.table("study_styles").size());
    }

    @Test
    public void aPastMonthIsLockedAndCannotBeScoredAgain() {
        loginAs("teacher");
        AddScoreAct score = openScoring(0);
        // March 2026 has a seeded score: it shows as locked, the button is gone, and the bars show
        // the stored 4 as indicators only.
        pickMonth(score, 2026, 3);
        waitUntil(() -> text(score, R.id.tv_status).equals("( 已锁 )"));
        assertEquals("2026年03月", text(score, R.id.tv_time));
        assertEquals(View.GONE, score.findViewById(R.id.btn).getVisibility());
        assertEquals(4f, stars(score, 0).getRating(), 0);
        assertTrue(stars(score, 0).isIndicator());

        // Calendar.add carries across the year boundary. Last month has no score yet is still
        // locked, so its bars read 0 and the button stays hidden.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickMonth(score, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        // The rating dropping to 0 is the sign that last month's reload has completed.
        waitUntil(() -> stars(score, 0).getRating() == 0);
        assertEquals("( 已锁 )", text(score, R.id.tv_status));
        assertEquals(View.GONE, score.findViewById(R.id.btn).getVisibility());
    }
}
