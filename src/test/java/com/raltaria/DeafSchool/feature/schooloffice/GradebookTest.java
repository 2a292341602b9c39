/*
 * Checks the student gradebook screen. A student account sees the header fields, per-subject
 * scores and the term summary, and can switch semesters through a list dialog. A teacher account
 * gets a toast, and the content stays hidden.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.StudentScoreAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GradebookTest extends AppTestBase {

    private static String text(StudentScoreAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void studentSeesHisGradebookPerSemester() {
        loginAs("student");
        StudentScoreAct book = start(StudentScoreAct.class);
        // The scroll view turning visible marks the load as finished; for a non-student it stays
        // GONE.
        waitUntil(() -> book.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals("电子成绩册", text(book, R.id.tv_title));
        assertEquals("张小明", text(book, R.id.tv_name));
        assertEquals("一年级一班", text(book, R.id.tv_class));
        assertEquals("共青团员", text(book, R.id.tv_tab_one));
        assertEquals("班长", text(book, R.id.tv_tab_two));
        assertEquals("2025-2026学年第一学期", text(book, R.id.tv_semester));
        RecyclerView subjects = book.findViewById(R.id.recyclerview);
        assertEquals(3, subjects.getAdapter().getItemCount());
        // A holder is created and bound to position 1 straight from the adapter, so the second
        // subject's row is checked without depending on which rows are laid out.
        RecyclerView.ViewHolder row = subjects.getAdapter().createViewHolder(subjects, 0);
        subjects.getAdapter().bindViewHolder(row, 1);
        assertEquals("数学", ((TextView) row.itemView.findViewById(R.id.tv_course)).getText().toString());
        assertEquals("95", ((TextView) row.itemView.findViewById(R.id.tv_mid)).getText().toString());
        assertEquals("93", ((TextView) row.itemView.findViewById(R.id.tv_all)).getText().toString());
        assertEquals("90", text(book, R.id.tv_class_day));
        assertEquals("2", text(book, R.id.tv_fall_day));
        assertEquals("班级第2名", text(book, R.id.tv_grade));
        // The comment text is expected with six leading spaces of indentation.
        assertEquals("      该生学习认真，乐于助人。", text(book, R.id.tv_idea));

        book.findViewById(R.id.ll_semester).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the semester list selects an earlier term, which has two subjects and no rank
        // or comment yet.
        picker.getListView().performItemClick(null, 1, 1);
        waitUntil(() -> text(book, R.id.tv_semester).equals("2024-2025学年第二学期"));
        waitUntil(() -> ((RecyclerView) book.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        // Fields without data show placeholder text instead of staying empty.
        assertEquals("未出", text(book, R.id.tv_grade));
        assertEquals("      未出评", text(book, R.id.tv_idea));
        assertEquals("0", text(book, R.id.tv_class_day));
    }

    @Test
    public void aTeacherHasNoGradebook() {
        loginAs("teacher");
        StudentScoreAct book = start(StudentScoreAct.class);
        waitForToast("学生不存在");
        assertEquals(View.GONE, book.findViewById(R.id.scrollView).getVisibility());
    }
}
