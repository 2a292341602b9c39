/*
 * Robolectric tests of ChooseDutyManActivity, a person picker driven by the int "type" extra. Type
 * 1 returns one MembersEntity under "entity", type 2 returns a list under "entities", and type 100
 * passes the picks to CreateMassTextingAct. Picks come from the picker's expandable list, from
 * LinkManChildActivity2 started with request code 200, or from ChooseSearchActivity. Each child's
 * result is fed back with receiveResult, after which the picker itself finishes with result code
 * 100. The mass-text test then checks the sent message and its notices in the Db store.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.news.act.LinkManChildActivity2;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean.DataEntity.MembersEntity;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseDutyManActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseSearchActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.CreateMassTextingAct;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickersTest extends AppTestBase {

    /**
     * Each picker runs as the teacher, member 1, and is returned only once its groups have loaded.
     */
    private static ChooseDutyManActivity choose(int type) {
        loginAs("teacher");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseDutyManActivity.class).putExtra("type", type);
        ChooseDutyManActivity picker = start(ChooseDutyManActivity.class, intent);
        waitUntil(() -> list(picker).getExpandableListAdapter().getGroupCount() > 0);
        return picker;
    }

    private static ExpandableListView list(Activity activity) {
        return activity.findViewById(R.id.elv);
    }

    /**
     * Clicks the checkbox of a child row, then idles so the click handling and any menu title
     * update run.
     */
    private static void tick(Activity activity, int group, int child) {
        childRow(list(activity), group, child).findViewById(R.id.cbox).performClick();
        idle();
    }

    private static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static void done(Activity activity) {
        // Fires the finish action through the toolbar menu, as tapping it would.
        toolbar(activity).getMenu().performIdentifierAction(R.id.action_finish, 0);
        idle();
    }

    private static void students(ChooseDutyManActivity picker) {
        picker.findViewById(R.id.rbt_student).performClick();
        // Switching to students reloads the list. The wait ends when the first child of the first
        // group is the expected first student.
        waitUntil(() -> ((MembersEntity) list(picker).getExpandableListAdapter().getChild(0, 0)).getUser_name().equals("张小明"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Intent result) {
        List<String> ids = new ArrayList<>();
        for (MembersEntity m : (List<MembersEntity>) result.getSerializableExtra("entities")) {
            ids.add(m.getUser_id());
        }
        return ids;
    }

    /** Runs ChooseSearchActivity as the picker starts it, ticks the hits and hands the result back. */
    private static ChooseSearchActivity searchAndTick(ChooseDutyManActivity picker, String keywords, int... rows) {
        picker.findViewById(R.id.ll_search).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        ChooseSearchActivity search = start(ChooseSearchActivity.class, request.intent);
        TextView done = search.findViewById(R.id.tv_cancel);
        // Tapping this view before anything is ticked does not close the search screen. The same
        // view returns result 100 once hits are ticked.
        done.performClick();
        assertFalse(search.isFinishing());
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keywords);
        pressEnter(field);
        ListView hits = search.findViewById(R.id.lv);
        // The keyword used here yields exactly 2 hits; rows are indexes into them.
        waitUntil(() -> hits.getCount() == 2);
        for (int row : rows) {
            hits.getChildAt(row).findViewById(R.id.cbox).performClick();
        }
        done.performClick();
        assertEquals(100, shadowOf(search).getResultCode());
        shadowOf(picker).receiveResult(request.intent, 100, shadowOf(search).getResultIntent());
        idle();
        return search;
    }

    @Test
    public void pickOnePersonKeepsTheLastTickedAndReturnsItWithResult100() {
        ChooseDutyManActivity picker = choose(1);
        // In single mode, ticking a second person unticks the first, so the result holds the last
        // pick, id "2".
        tick(picker, 0, 0);
        tick(picker, 0, 1);
        assertFalse(((CheckBox) childRow(list(picker), 0, 0).findViewById(R.id.cbox)).isChecked());
        done(picker);
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals("2", ((MembersEntity) shadowOf(picker).getResultIntent().getSerializableExtra("entity")).getUser_id());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickSeveralPeopleAfterSwitchingToStudentsReturnsThoseTicked() {
        ChooseDutyManActivity picker = choose(2);
        tick(picker, 0, 0);
        // The finish item shows the pick count; after switching to students it reverts to the
        // plain label. The earlier staff pick is not in the result, which holds only students 8
        // and 9.
        assertEquals("完成(1)", toolbar(picker).getMenu().getItem(0).getTitle().toString());
        students(picker);
        assertEquals("完成", toolbar(picker).getMenu().getItem(0).getTitle().toString());
        tick(picker, 1, 0);
        tick(picker, 1, 1);
        done(picker);
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("8", "9"), ids(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void pickFromCommonGroupsComesBackThroughThePicker() {
        ChooseDutyManActivity picker = choose(2);
        picker.findViewById(R.id.rbt_group).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        // Common groups open in their own screen, started for result with request code 200.
        assertEquals(200, request.requestCode);
        LinkManChildActivity2 groups = start(LinkManChildActivity2.class, request.intent);
        waitUntil(() -> list(groups).getExpandableListAdapter().getGroupCount() == 4);
        tick(groups, 1, 1);
        done(groups);
        assertEquals(Arrays.asList("3"), ids(shadowOf(groups).getResultIntent()));
        // The groups screen's picks (id "3") are passed back with code 100, and the picker
        // forwards them as its own result.
        shadowOf(picker).receiveResult(request.intent, 100, shadowOf(groups).getResultIntent());
        idle();
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("3"), ids(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void pickSeveralBySearchComesBackThroughThePicker() {
        ChooseDutyManActivity picker = choose(2);
        searchAndTick(picker, "李", 0, 1);
        assertEquals(100, shadowOf(picker).getResultCode());
        // Multi mode returns both ticked hits in order, ids 2 and 7; single mode in the next test
        // keeps only the last, 7.
        assertEquals(Arrays.asList("2", "7"), ids(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void pickOneBySearchReturnsTheLastTicked() {
        ChooseDutyManActivity picker = choose(1);
        searchAndTick(picker, "李", 0, 1);
        assertEquals("7", ((MembersEntity) shadowOf(picker).getResultIntent().getSerializableExtra("entity")).getUser_id());
    }

    @Test
    public void sendAMassTextToPickedPeople() {
        ChooseDutyManActivity picker = choose(100);
        // Finishing with nobody picked only shows a toast and does not move on.
        done(picker);
        waitForToast("请先选择群发人员");
        students(picker);
        tick(picker, 0, 0);
        tick(picker, 0, 1);
        done(picker);
        // With people picked, the picker starts the compose screen instead of returning a result.
        CreateMassTextingAct send = start(CreateMassTextingAct.class, nextStarted(picker));
        assertEquals("[张小明, 李小红]", ((TextView) send.findViewById(R.id.tv_people)).getText().toString());
        EditText content = send.findViewById(R.id.et_mass_content);
        // Enter on the content field sends. Empty content is refused; real content is sent, and
        // both the compose screen and the picker finish.
        pressEnter(content);
        waitForToast("群发内容不能为空");
        content.setText("明天上午开家长会");
        pressEnter(content);
        waitForToast("消息已发送");
        assertTrue(send.isFinishing());
        assertTrue(picker.isFinishing());

        // The newest group message is the last entry in the table.
        JsonObject sent = Db.table("groupMessages").get(Db.table("groupMessages").size() - 1);
        assertEquals("1", Db.str(sent, "sendMemberId"));
        assertEquals("[\"3\",\"7\"]", sent.get("memberIds").toString());
        assertEquals("明天上午开家长会", Db.str(sent, "content"));
        // One category-11 notice is written per recipient, 2 here.
        assertEquals(2, Db.where("notices", n -> Db.str(n, "category").equals("11")
                && Db.str(n, "content").equals("明天上午开家长会")).size());
    }
}
