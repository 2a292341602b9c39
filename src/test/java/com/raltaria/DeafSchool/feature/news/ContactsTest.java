/*
 * Drives the contacts screens through Robolectric as a logged-in teacher. It checks what the
 * server-backed lists show and which screen a tap opens. Most tests start from openContacts, which
 * goes from the main screen to LinkmanActivity and waits for the expandable list to fill. The
 * search helper then types keywords into SearchActivity and waits for an exact result count. Row
 * taps go through tap, which returns the intent started from the list's own activity. In picker
 * mode, a Posts instance on the default EventBus records what the screens post.
 */
package com.raltaria.DeafSchool.feature.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.news.act.FriendInfoActivity;
import com.raltaria.DeafSchool.feature.news.act.LinkManChildActivity;
import com.raltaria.DeafSchool.feature.news.act.LinkmanActivity;
import com.raltaria.DeafSchool.feature.news.act.SearchActivity;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;

import deafschool.server.Db;

import io.rong.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsTest extends AppTestBase {

    /** Collects what the screens post on the app's EventBus. */
    public static class Posts {
        /**
         * Events are appended in the order they arrive, so index 0 is the first pick and the last
         * index the newest. Nothing clears the list, so each instance serves one test.
         */
        final List<Event> events = new ArrayList<>();

        /**
         * Matched by its name when the instance is registered on the bus, in the EventBus 2 style,
         * so renaming it silently stops delivery.
         */
        public void onEventMainThread(Event event) {
            events.add(event);
        }
    }

    /**
     * Reads group headers from the adapter rather than from visible rows, so collapsed or
     * off-screen groups are still listed. The cast means any list whose groups are not
     * AllLinkmanBean.DataEntity fails with ClassCastException.
     */
    static List<String> groups(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(((AllLinkmanBean.DataEntity) adapter.getGroup(i)).getName());
        }
        return names;
    }

    /**
     * Throws NullPointerException if the row has no tv_name view, such as a row from another
     * layout.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * getPositionForView supplies the flat position the click listener expects. idle lets the
     * click's work run before the started intent is read. That intent comes from the list's
     * context, which must be an Activity for the cast to hold.
     */
    private static Intent tap(ExpandableListView list, View row) {
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
        return nextStarted((android.app.Activity) list.getContext());
    }

    private static LinkmanActivity openContacts() {
        loginAs("teacher");
        MainActivity main = start(MainActivity.class);
        // The linkman row lives on the first tab, so the tab title is checked before the click to
        // fail early if tabs are reordered.
        assertEquals("消息", ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(0).getText());
        main.findViewById(R.id.rl_linkman).performClick();
        LinkmanActivity linkman = start(LinkmanActivity.class, nextStarted(main));
        ExpandableListView list = linkman.findViewById(R.id.elv);
        // Groups arrive asynchronously, so callers may read rows only after at least one group
        // exists.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return linkman;
    }

    /**
     * Setting the text does not search; pressEnter triggers it. Because the wait is for an exact
     * count, a call expecting 0 returns only once the list has been emptied by the new search.
     */
    private static ListView search(SearchActivity search, String keywords, int results) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keywords);
        pressEnter(field);
        ListView list = search.findViewById(R.id.lv);
        waitUntil(() -> list.getCount() == results);
        return list;
    }

    @Test
    public void browseTeachersByDepartmentThenStudentsByClassAndOpenAPerson() {
        LinkmanActivity linkman = openContacts();
        ExpandableListView list = linkman.findViewById(R.id.elv);
        // Visible children 1 to 3 hold the department labels, and visible child 0 is not checked.
        // Each label carries a bracketed number after the name.
        assertEquals(Arrays.asList("教务处 (2)", "学生处 (2)", "后勤处 (1)"), Arrays.asList(
                name(list.getChildAt(1)), name(list.getChildAt(2)), name(list.getChildAt(3))));
        // childRow(list, 0, 1) is the second person in the first department.
        assertEquals("李红梅", name(childRow(list, 0, 1)));

        // The student button refills the same list view with class groups, so the wait compares
        // names rather than a count that could already be satisfied.
        linkman.findViewById(R.id.rbt_student).performClick();
        waitUntil(() -> groups(list).equals(Arrays.asList("一年级一班", "一年级二班")));
        View row = childRow(list, 1, 0);
        assertEquals("王小军", name(row));
        Intent info = tap(list, row);
        assertEquals(FriendInfoActivity.class.getName(), info.getComponent().getClassName());
        // The person is identified to FriendInfoActivity by a string id extra, here "8".
        assertEquals("8", info.getStringExtra("id"));
    }

    @Test
    public void browseCommonGroupsShowsMyGroupsThenTheSchoolsWithMembers() {
        LinkmanActivity linkman = openContacts();
        // Unlike the teacher and student buttons, the group button opens a separate screen instead
        // of refilling this list.
        linkman.findViewById(R.id.rbt_group).performClick();
        LinkManChildActivity child = start(LinkManChildActivity.class, nextStarted(linkman));
        assertEquals("常用群", ((TextView) child.findViewById(R.id.tv_title)).getText().toString());
        ExpandableListView list = child.findViewById(R.id.elv);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals(Arrays.asList("教务处工作群", "一年级一班家校群", "全体教师", "班主任"), groups(list));
        View row = childRow(list, 1, 2);
        assertEquals("李小红", name(row));
        assertEquals("7", tap(list, row).getStringExtra("id"));
    }

    @Test
    public void searchPeopleByKeywordAndOpenOne() {
        LinkmanActivity linkman = openContacts();
        linkman.findViewById(R.id.ll_search).performClick();
        SearchActivity search = start(SearchActivity.class, nextStarted(linkman));
        // Enter on an empty field shows a prompt toast instead of searching.
        pressEnter((EditText) search.findViewById(R.id.et_search));
        waitForToast("请输入联系人姓名");

        ListView list = search(search, "王", 2);
        // Position 1 is taken because position 0 holds the other of the two matches.
        assertEquals("王小军", ((SearchLinkmanBean.DataEntity) list.getItemAtPosition(1)).getName());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("8", nextStarted(search).getStringExtra("id"));

        // A keyword with no match empties the list and shows tv_no_data.
        search(search, "赵钱", 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void choosingOnePersonPostsEvent8AndClosesThePicker() {
        loginAs("teacher");
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        try {
            // canChoose turns the screen into a picker, so a tap posts an event and finishes
            // instead of opening a person's page.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkmanActivity.class).putExtra("canChoose", true);
            LinkmanActivity linkman = start(LinkmanActivity.class, intent);
            ExpandableListView list = linkman.findViewById(R.id.elv);
            waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
            // The intent tap returns is ignored, because in picker mode the result is the posted
            // event.
            tap(list, childRow(list, 0, 1));
            // Here what is 8, msg names the bean class of the chosen entry, and obj carries that
            // entry itself.
            Event pick = posts.events.get(0);
            assertEquals(8, pick.what);
            assertEquals("AllLinkmanBean", pick.msg);
            assertEquals("2", ((AllLinkmanBean.DataEntity.MembersEntity) pick.obj).getUser_id());
            assertTrue(linkman.isFinishing());

            // The same intent is reused to open a second picker, this time choosing through
            // search.
            LinkmanActivity again = start(LinkmanActivity.class, intent);
            again.findViewById(R.id.ll_search).performClick();
            SearchActivity search = start(SearchActivity.class, nextStarted(again));
            ListView found = search(search, "红梅", 1);
            found.performItemClick(found.getChildAt(0), 0, 0);
            // The last event is read because index 0 still holds the earlier pick.
            pick = posts.events.get(posts.events.size() - 1);
            assertEquals("SearchLinkmanBean", pick.msg);
            assertEquals("李红梅", ((SearchLinkmanBean.DataEntity) pick.obj).getName());
            // A pick made in search finishes both the search screen and the picker that opened it.
            assertTrue(search.isFinishing());
            assertTrue(again.isFinishing());
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even when
            // an assertion fails.
            EventBus.getDefault().unregister(posts);
        }
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        loginAs("teacher");
        // Deletes the user record with user_id 1 from the in-process server before the screen
        // loads. The list request is then refused, and the toast shows the server's message.
        Db.table("users").removeIf(u -> Db.str(u, "user_id").equals("1"));
        start(LinkmanActivity.class);
        waitForToast("用户不存在");
    }
}
