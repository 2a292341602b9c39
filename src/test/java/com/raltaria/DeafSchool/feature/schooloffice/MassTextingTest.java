/*
 * Drives the mass-texting screens under Robolectric against the in-process Db store. Teachers page
 * through texts they sent, delete one and send again, or pick recipients from the menu. Students
 * delete received texts for themselves alone and earn a daily view reward once. Helpers open a
 * list screen and wait for its first page, fire the list's scroll listener to load the next page,
 * confirm a row deletion through its dialog, and read the store back to check deletions and
 * rewards. Each test logs in through AppTestBase before starting activities, and every assertion
 * expects fixed seed rows and counts.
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseDutyManActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.CreateMassTextingAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassStudentAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MassTeacherAct;

import com.raltaria.DeafSchool.net.RestApi2;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

public class MassTextingTest extends AppTestBase {

    /** Starts a list screen as the office grid or a notice does, and waits for its first page. */
    private static ListView open(Activity act, int rows) {
        // Advances the paused main looper's clock by 350 ms so work posted with a delay up to that
        // runs before polling. The wait needs laid-out children as well as the adapter count,
        // because text() reads child views, which are absent until layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        ListView lv = act.findViewById(R.id.lv);
        waitUntil(() -> lv.getCount() == rows && lv.getChildCount() > 0);
        return lv;
    }

    private static String text(ListView lv, int row, int id) {
        // getChildAt indexes visible children, not adapter positions, so row 0 is the first row on
        // screen; tests scroll back with setSelection(0) before reading it.
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row and lets the list come to rest, as a pull up does. */
    private static void scrollToEnd(ListView lv) throws Exception {
        lv.setSelection(lv.getCount() - 1);
        idle();
        // setSelection alone produces no idle scroll-state callback, so the list's private
        // listener field is read by reflection and called with SCROLL_STATE_IDLE, as a finished
        // fling would. If the field is absent the test fails with NoSuchFieldException.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void deleteRow(ListView lv, int row) {
        lv.getChildAt(row).findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog must carry the delete prompt before its positive button is
        // pressed. The result arrives later as a toast that each caller waits for.
        assertEquals("确认删除该条消息？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean deletedBy(String messageId, String memberId) {
        // deletedIds is held as text, so the id is matched with its quotes: member "1" finds
        // "\"1\"" but not "\"12\"".
        return Db.str(Db.find("groupMessages", "id", messageId), "deletedIds").contains("\"" + memberId + "\"");
    }

    private static int todaysViewRewards() {
        // Counts view rewards keyed with the first ten characters of Db.now(), so only rewards for
        // the current day are counted.
        return Db.where("rewards", r -> Db.str(r, "key").equals("GroupMessageView:" + Db.now().substring(0, 10))).size();
    }

    private static void send(CreateMassTextingAct send, String content) {
        EditText field = send.findViewById(R.id.et_mass_content);
        field.setText(content);
        // Enter submits the text. The screen must toast and finish itself, and the extra 500 ms
        // lets the list screen behind it reload.
        pressEnter(field);
        waitForToast("消息已发送");
        assertTrue(send.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void teacherSeesSentTextsPagedDeletesOneAndSendsOneAgain() throws Exception {
        loginAs("teacher");
        MassTeacherAct act = start(MassTeacherAct.class);
        ListView lv = open(act, 10);
        assertEquals("发送给：张小明,李小红,王小军,孙丽丽", text(lv, 0, R.id.tv_name));
        assertEquals("图书馆新到一批手语读物", text(lv, 0, R.id.tv_content));
        // The second page holds only two rows, so one pull both appends them and shows the
        // no-more-data toast. A second pull only shows the toast again.
        scrollToEnd(lv);
        waitForToast("没有更多数据了");
        waitUntil(() -> lv.getCount() == 12);
        scrollToEnd(lv);
        waitForToast("没有更多数据了");

        lv.setSelection(0);
        idle();
        deleteRow(lv, 0);
        waitForToast("删除成功");
        assertEquals(11, lv.getCount());
        // Deleting marks message 12 as deleted by member "1" instead of removing it from the
        // store.
        assertTrue(deletedBy("12", "1"));
        assertEquals("本周四下午家长开放日", text(lv, 0, R.id.tv_content));

        // The send-again action passes the original recipients as the comma-joined ids "3,7",
        // which the create screen shows under its send-again title.
        lv.getChildAt(0).findViewById(R.id.tv_again).performClick();
        idle();
        Intent again = nextStarted(act);
        assertEquals("3,7", again.getStringExtra("ids"));
        CreateMassTextingAct send = start(CreateMassTextingAct.class, again);
        assertEquals("再发一条", ((TextView) send.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[张小明, 李小红]", ((TextView) send.findViewById(R.id.tv_people)).getText().toString());
        // An empty body is rejected with a toast before the real send.
        pressEnter(send.findViewById(R.id.et_mass_content));
        waitForToast("群发内容不能为空");
        send(send, "家长开放日改到周五");
        // After the send the list reloads from its first page, so the count drops from 11 to 10
        // and the new text is on top.
        waitUntil(() -> lv.getCount() == 10 && text(lv, 0, R.id.tv_content).equals("家长开放日改到周五"));
        assertEquals("发送给：张小明,李小红", text(lv, 0, R.id.tv_name));
    }

    @Test
    public void teacherPicksRecipientsFromTheMenuAndTheTextTopsTheSentList() {
        loginAs("teacher2");
        MassTeacherAct act = start(MassTeacherAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // teacher2 has sent nothing, so the empty-state view shows.
        waitUntil(() -> act.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        Intent pick = nextStarted(act);
        // Type 100 is the value this picker receives from the mass-text menu.
        assertEquals(100, pick.getIntExtra("type", 0));
        ChooseDutyManActivity picker = start(ChooseDutyManActivity.class, pick);
        ExpandableListView people = picker.findViewById(R.id.elv);
        waitUntil(() -> people.getExpandableListAdapter().getGroupCount() > 0);
        childRow(people, 0, 0).findViewById(R.id.cbox).performClick();
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_finish, 0);
        idle();
        // The picker's finish action starts the create screen directly, not as a result, so the
        // intent is taken from the picker.
        send(start(CreateMassTextingAct.class, nextStarted(picker)), "周三教研活动取消");

        ListView lv = act.findViewById(R.id.lv);
        waitUntil(() -> lv.getCount() == 1 && lv.getChildCount() == 1);
        assertEquals("周三教研活动取消", text(lv, 0, R.id.tv_content));
        assertEquals("发送给：王建国", text(lv, 0, R.id.tv_name));
    }

    @Test
    public void studentFromANoticeSeesReceivedTextsAndIsRewardedOnce() {
        loginAs("student");
        // Opening twice from a notice checks that the daily reward is granted once. canDelete
        // false hides the delete control. The first pass waits for the reward, and the final
        // assertion proves the second pass added none.
        for (int i = 0; i < 2; i++) {
            Intent notice = new Intent(RuntimeEnvironment.getApplication(), MassStudentAct.class).putExtra("canDelete", false);
            ListView lv = open(start(MassStudentAct.class, notice), 10);
            assertEquals("来自：陈晓燕", text(lv, 0, R.id.tv_name));
            assertEquals("学生处提醒：冬季注意防寒保暖", text(lv, 0, R.id.tv_content));
            assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());
            waitUntil(() -> todaysViewRewards() == 1);
        }
        assertEquals(1, todaysViewRewards());
    }

    @Test
    public void studentFromTheOfficeGridDeletesATextForHimselfAlone() {
        loginAs("student");
        // Opened without extras, as from the office grid, the delete control is shown.
        ListView lv = open(start(MassStudentAct.class), 10);
        deleteRow(lv, 0);
        waitForToast("删除成功");
        assertEquals(9, lv.getCount());
        assertEquals("来自：王建国", text(lv, 0, R.id.tv_name));
        // The delete records student member "3" against message 13. Opening from the grid grants
        // no view reward.
        assertTrue(deletedBy("13", "3"));
        assertEquals(0, todaysViewRewards());

        loginAs("teacher");
        // The teacher's inbox, opened with canDelete true, still lists the same text, so the
        // student's delete hid it only for the student.
        ListView inbox = open(start(MassStudentAct.class, new Intent(RuntimeEnvironment.getApplication(), MassStudentAct.class)
                .putExtra("canDelete", true)), 1);
        assertEquals("学生处提醒：冬季注意防寒保暖", text(inbox, 0, R.id.tv_content));
    }

    @Test
    public void deletingATextAlreadyGoneShowsTheServerReasonAndKeepsTheRow() {
        loginAs("student");
        ListView lv = open(start(MassStudentAct.class), 10);
        // Deletes the student's copy directly through the API first, so the screen's own delete
        // gets the server's reason as a toast and keeps all 10 rows.
        RestApi2.get().groupMessageDel("13", "3").toBlocking().first();
        deleteRow(lv, 0);
        waitForToast("消息不存在");
        assertEquals(10, lv.getCount());
    }
}
