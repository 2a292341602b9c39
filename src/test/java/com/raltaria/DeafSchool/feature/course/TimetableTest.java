/*
 * Drives the timetable screens against the in-process server: CourseActivity opened the way the
 * office tab opens it, FindCourseAct's teacher and class search pages, and ClassCourseAct for a
 * chosen class. The helpers build on each other. pages waits for the ViewPager adapter, page taps
 * a tab and waits for that fragment's view, and rows flattens each RecyclerView row into "a | b |
 * c" text through texts, so the assertions compare plain strings. Every helper waits instead of
 * assuming, because replies arrive on other threads and only show after the main looper is idled.
 * Moving between screens means reading the Intent a screen recorded and starting it by hand.
 */
package com.raltaria.DeafSchool.feature.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.course.act.ClassCourseAct;
import com.raltaria.DeafSchool.feature.course.act.CourseActivity;
import com.raltaria.DeafSchool.feature.course.act.FindCourseAct;
import com.raltaria.DeafSchool.feature.course.ada.PagerAdapter;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class TimetableTest extends AppTestBase {

    /** CourseActivity as the office tab's 课程表 starts it. */
    private static CourseActivity openFromOffice() {
        // The "from"="office" extra is the only thing added to a plain start.
        // findATeachersTimetable starts the same screen with "teacherList" instead, so the extra
        // selects which timetable the screen loads.
        return start(CourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                .putExtra("from", "office"));
    }

    /**
     * Checks that the last recorded launch targets the expected class before starting it, so a
     * wrong navigation fails here with both class names. If nothing was started, getComponent is
     * reached on null and throws.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /**
     * The adapter appears only after the screen's reply is handled, hence the wait. The cast to
     * the app's PagerAdapter gives the getItem that page needs.
     */
    private static PagerAdapter pages(Activity activity) {
        ViewPager vp = activity.findViewById(R.id.vp);
        waitUntil(() -> vp.getAdapter() != null);
        return (PagerAdapter) vp.getAdapter();
    }

    /** Taps the tab of a page and gives the page once it shows. */
    private static Fragment page(Activity activity, int position) {
        // Clicks the tab child at the position, then waits on the fragment getItem returns until
        // it has a view. The tab strip is filled asynchronously, so its child count is awaited
        // first.
        PagerAdapter adapter = pages(activity);
        LinearLayout tabs = activity.findViewById(R.id.tl);
        waitUntil(() -> tabs.getChildCount() > position);
        tabs.getChildAt(position).performClick();
        Fragment page = adapter.getItem(position);
        waitUntil(() -> page.getView() != null);
        return page;
    }

    /** The rows a page's list shows, each as "column | column | ...". */
    private static List<String> rows(Fragment page) {
        // Waits until every adapter item has a child view, so the result covers all items. If the
        // list holds more rows than are laid out as children, the wait ends in the base class's
        // timeout AssertionError.
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Recursively joins the texts of a row's TextViews. For children showing "第一节", "语文" and
     * "一年级一班" it returns "第一节 | 语文 | 一年级一班". Empty texts add no separator, and any view that is
     * neither a TextView nor a ViewGroup contributes "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                s.append(s.length() > 0 && !t.isEmpty() ? " | " : "").append(t);
            }
        }
        return s.toString();
    }

    /**
     * Focuses the box both through the view and through the shadow's current focus. It then
     * dispatches only an Enter key-up, unlike the base pressEnter, which sends down and up. The
     * final idle runs the search's main-thread work.
     */
    private static void search(Fragment page, String keyword) {
        EditText box = page.getView().findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf((Activity) box.getContext()).setCurrentFocus(box);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /**
     * The teacher's week has seven day pages, with 3 showing two lessons and 5 showing none. The
     * reward row for memberId "1" with key "FirstView:1" is written after a separate reply, so it
     * is polled for instead of asserted at once.
     */
    @Test
    public void teacherSeesTheWeekAndTheFirstViewIsRewarded() {
        loginAs("teacher");
        CourseActivity course = openFromOffice();
        PagerAdapter pages = pages(course);
        assertEquals(7, pages.getCount());
        LinearLayout tabs = course.findViewById(R.id.tl);
        assertEquals("MON TUE", ((TextView) tabs.getChildAt(0)).getText() + " " + ((TextView) tabs.getChildAt(1)).getText());
        assertEquals("第一节 | 语文 | 一年级一班", rows(page(course, 0)).get(0));
        assertEquals(2, rows(page(course, 3)).size());
        assertEquals(0, rows(page(course, 5)).size());
        waitUntil(() -> !Db.where("rewards", r -> Db.str(r, "memberId").equals("1")
                && Db.str(r, "key").equals("FirstView:1")).isEmpty());
    }

    /**
     * For a student, the third column shows the teacher's name where the teacher's own timetable
     * shows the class.
     */
    @Test
    public void studentSeesTheClassWeekWithTeachers() {
        loginAs("student");
        CourseActivity course = openFromOffice();
        assertEquals(7, pages(course).getCount());
        assertEquals(List.of("第一节 | 语文 | 王建国", "第二节 | 数学 | 李红梅", "第三节 | 英语 | 陈晓燕"), rows(page(course, 0)));
        assertEquals("第三节 | 体育 | 刘志强", rows(page(course, 1)).get(2));
    }

    /**
     * The search screen is reached through the toolbar's action_course item. The test waits for
     * more than two teachers before searching so the filter starts from the loaded list. The
     * chosen teacher's timetable is then opened with "from"="teacherList" and id "6", and its rows
     * show classes again.
     */
    @Test
    public void findATeachersTimetable() {
        loginAs("teacher");
        CourseActivity mine = openFromOffice();
        pages(mine);
        Toolbar toolbar = mine.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_course, 0));
        FindCourseAct find = startNext(mine, FindCourseAct.class);
        Fragment teachers = page(find, 0);
        waitUntil(() -> rows(teachers).size() > 2);
        search(teachers, "刘");
        waitUntil(() -> rows(teachers).size() == 1);
        assertEquals("刘志强", rows(teachers).get(0));
        ((RecyclerView) teachers.getView().findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Intent next = nextStarted(find);
        assertEquals("teacherList", next.getStringExtra("from"));
        assertEquals("6", next.getStringExtra("id"));
        CourseActivity course = start(CourseActivity.class, next);
        assertEquals(List.of("第三节 | 体育 | 一年级二班"), rows(page(course, 0)));
        assertEquals(List.of("第三节 | 体育 | 一年级一班"), rows(page(course, 1)));
    }

    /**
     * Unlike the "teacher" account in findATeachersTimetable, "teacher2" gets a toolbar with no
     * visible items when opening from the office.
     */
    @Test
    public void onlyTheLeadersTimetableFromTheOfficeOffersTheSearch() {
        loginAs("teacher2");
        CourseActivity course = openFromOffice();
        pages(course);
        assertFalse(((Toolbar) course.findViewById(R.id.toolbar)).getMenu().hasVisibleItems());
    }

    /**
     * Page index 1 is the class list, titled 班级课表. Filtering on "二班" leaves one class, and
     * clicking it opens ClassCourseAct for that class.
     */
    @Test
    public void findAClassTimetable() {
        loginAs("teacher");
        FindCourseAct find = start(FindCourseAct.class);
        assertEquals("班级课表", pages(find).getPageTitle(1).toString());
        Fragment classes = page(find, 1);
        waitUntil(() -> rows(classes).size() == 2);
        assertEquals(List.of("一年级一班", "一年级二班"), rows(classes));
        search(classes, "二班");
        waitUntil(() -> rows(classes).size() == 1);
        ((RecyclerView) classes.getView().findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        ClassCourseAct course = startNext(find, ClassCourseAct.class);
        assertEquals("一年级二班", ((TextView) course.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals(7, pages(course).getCount());
        assertEquals(List.of("第一节 | 数学 | 李红梅", "第二节 | 英语 | 陈晓燕", "第三节 | 体育 | 刘志强"), rows(page(course, 0)));
    }

    /**
     * The empty keyword is refused with a toast and leaves the row count as it was. A keyword with
     * no match empties the list and shows img_no_data.
     */
    @Test
    public void searchRefusesAnEmptyKeywordAndShowsNoDataForNoMatch() {
        loginAs("teacher");
        FindCourseAct find = start(FindCourseAct.class);
        Fragment teachers = page(find, 0);
        waitUntil(() -> rows(teachers).size() > 0);
        int all = rows(teachers).size();
        search(teachers, "");
        waitForToast("请输入关键字");
        assertEquals(all, rows(teachers).size());
        search(teachers, "无此人");
        View noData = teachers.getView().findViewById(R.id.img_no_data);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(teachers).size());
    }

    /**
     * A classId absent from the seed yields the toast and no day pages: the pager never receives
     * an adapter, even after the toast has appeared.
     */
    @Test
    public void anUnknownClassIsToldAndShowsNoDays() {
        loginAs("teacher");
        ClassCourseAct course = start(ClassCourseAct.class, new Intent(RuntimeEnvironment.getApplication(), ClassCourseAct.class)
                .putExtra("classId", "99").putExtra("className", "无此班"));
        waitForToast("班级不存在");
        assertNull(((ViewPager) course.findViewById(R.id.vp)).getAdapter());
    }
}
