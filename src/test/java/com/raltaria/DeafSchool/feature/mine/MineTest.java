/*
 * Tests the 我的 tab and the screens it opens: the teacher and student profiles, the points balance,
 * editing a field with its checks, finding a teacher and starting a chat, and logging out. The
 * static helpers find, text, openMineTab and open are shared with IntegralTest. On MainActivity,
 * find looks views up inside the 我的 tab's fragment. Other screens search their own views.
 */
package com.raltaria.DeafSchool.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.mine.act.InfoActivity;
import com.raltaria.DeafSchool.feature.mine.act.LoginActivity;
import com.raltaria.DeafSchool.feature.mine.act.MyTeacherAct;
import com.raltaria.DeafSchool.feature.news.act.FriendInfoActivity;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.SP;

import deafschool.server.Db;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppTestBase {

    /** A view of the screen; on the main screen, of its 我的 tab. */
    static View find(Activity activity, int id) {
        // On MainActivity every lookup calls tab, which selects the 我的 page and idles the looper,
        // so pending main-thread work also runs on each read.
        return activity instanceof MainActivity ? tab((MainActivity) activity, "我的").findViewById(id) : activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    /** Opens the 我的 tab with the first-view reward already given, so the balance is settled. */
    static MainActivity openMineTab(String user) {
        // Requests firstViewReward for the logged-in user, blocking until it answers, before the
        // tab opens. The balance is then settled and later views do not change it. The tab's
        // balance text arrives asynchronously, so the method waits until it is non-empty.
        loginAs(user);
        RestApi2.get().firstViewReward(UserLoginInfo.getLogin(RuntimeEnvironment.getApplication()).getUser_id(), 6)
                .toBlocking().first();
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> !text(main, R.id.tv_integral).isEmpty());
        return main;
    }

    /** Clicks a view of the screen and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // Clicks the view and checks that the recorded launch targets the expected class before
        // starting that screen.
        find(from, id).performClick();
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    @Test
    public void teacherSeesProfileAndPointsBalance() {
        MainActivity main = openMineTab("teacher");
        assertEquals("我的", text(main, R.id.tv_title));
        // The teacher layout is shown and the student layout hidden.
        assertEquals(View.VISIBLE, find(main, R.id.ll_teacher).getVisibility());
        assertEquals(View.GONE, find(main, R.id.ll_student).getVisibility());
        assertEquals("王建国", text(main, R.id.tv_name));
        assertEquals("T001", text(main, R.id.tfv_no));
        assertEquals("教务处", text(main, R.id.tv_bumen));
        assertEquals("0571-88000001", text(main, R.id.tv_tel_phone));
        // seeded gains 19 + first view of 我的 5 - seeded exchanges 11
        assertEquals("13", text(main, R.id.tv_integral));
    }

    @Test
    public void studentSeesProfileAndTheTabRewardsItsFirstViewOnce() {
        // Skips openMineTab so the tab's own first view grants the reward. Starting MainActivity a
        // second time must leave exactly one reward row for memberId "3" with key "FirstView:6".
        loginAs("student");
        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, find(main, R.id.ll_student).getVisibility());
        assertEquals(View.GONE, find(main, R.id.ll_teacher).getVisibility());
        assertEquals("张小明", text(main, R.id.tv_name_s));
        assertEquals("一年级一班(1.0.6)", text(main, R.id.tv_class_s));
        assertEquals("20240003", text(main, R.id.stuty_no));
        assertEquals("张爸爸", text(main, R.id.tv_parents_name));
        start(MainActivity.class);
        assertEquals(1, Db.where("rewards", r -> Db.str(r, "memberId").equals("3") && Db.str(r, "key").equals("FirstView:6")).size());
    }

    /**
     * Types the value and picks the save item, without waiting. Callers wait for the toast.
     */
    private static void save(InfoActivity info, String value) {
        ((EditText) info.findViewById(R.id.edit_info)).setText(value);
        ((Toolbar) info.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
    }

    @Test
    public void editMobileShowsOnTheTabAndInTheNextLogIn() {
        // After saving, the tab shows the new number without being reopened. A fresh log-in then
        // stores "mobile" from the server's reply, which shows the server kept the change.
        MainActivity main = openMineTab("teacher");
        InfoActivity info = open(main, R.id.rl_phone, InfoActivity.class);
        assertEquals("手机号码", text(info, R.id.tv_title));
        assertEquals("13800000001", text(info, R.id.edit_info));
        save(info, "13912345678");
        waitForToast("修改成功");
        assertEquals("13912345678", text(main, R.id.tv_phone));
        loginAs("teacher");
        assertEquals("13912345678", SP.get(main, "mobile", ""));
    }

    @Test
    public void editRefusesEmptyOrMalformedValues() {
        // Each bad value is refused with its own toast: a blank office number, a 12-digit mobile,
        // and an empty or malformed email. The email screen stays open, and neither the tab nor
        // the user row in Db changes.
        MainActivity main = openMineTab("teacher");
        save(open(main, R.id.rl_tel_phone, InfoActivity.class), " ");
        waitForToast("请输入办公电话");
        save(open(main, R.id.rl_phone, InfoActivity.class), "139123456789");
        waitForToast("请输入正确的手机号");
        InfoActivity email = open(main, R.id.rl_email, InfoActivity.class);
        save(email, "");
        waitForToast("请输入邮箱地址");
        save(email, "not-an-address");
        waitForToast("邮箱格式不正确");
        assertFalse(email.isFinishing());
        assertEquals("teacher@school.example", text(main, R.id.tv_email));
        assertEquals("teacher@school.example", Db.str(Db.user("1"), "email"));
    }

    /**
     * Unlike TimetableTest's search, this sets no focus and dispatches only an Enter key-up.
     */
    private static void search(MyTeacherAct act, String keyword) {
        EditText search = act.findViewById(R.id.et_search);
        search.setText(keyword);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Measures and lays out the list at a fixed 480x800 on each call, so its rows exist as
     * children before getChildAt reads them.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void studentFindsATeacherAndStartsAPrivateChat() {
        // The student has four teachers. "数学" narrows them to one, and clicking her passes id "2".
        // The friend screen fills asynchronously. The chat button then launches a conversation URI
        // whose title parameter is percent-encoded.
        MainActivity main = openMineTab("student");
        MyTeacherAct teachers = open(main, R.id.tv_my_teacher, MyTeacherAct.class);
        waitUntil(() -> list(teachers).getAdapter().getItemCount() == 4);
        search(teachers, "数学");
        waitUntil(() -> list(teachers).getAdapter().getItemCount() == 1);
        RecyclerView list = list(teachers);
        assertEquals("李红梅", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent intent = nextStarted(teachers);
        assertEquals("2", intent.getStringExtra("id"));
        FriendInfoActivity friend = start(FriendInfoActivity.class, intent);
        waitUntil(() -> text(friend, R.id.tv_name).equals("李红梅"));
        assertEquals("老师", text(friend, R.id.tv_type));
        assertEquals("数学组", text(friend, R.id.tv_jiaoyanzu));
        friend.findViewById(R.id.btn_chat).performClick();
        assertEquals("rong://com.raltaria.DeafSchool/conversation/private?targetId=2&title=%E6%9D%8E%E7%BA%A2%E6%A2%85",
                nextStarted(friend).getDataString());
    }

    @Test
    public void myTeachersSearchRefusesAnEmptyKeywordAndShowsWhenNoneMatch() {
        // Starts MyTeacherAct directly rather than through the tab. An empty keyword is refused,
        // and a subject with no match shows img_no_data with an empty list.
        loginAs("student");
        MyTeacherAct teachers = start(MyTeacherAct.class);
        waitUntil(() -> list(teachers).getAdapter().getItemCount() == 4);
        search(teachers, "");
        waitForToast("请输入关键字");
        search(teachers, "化学");
        waitUntil(() -> teachers.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list(teachers).getAdapter().getItemCount());
    }

    @Test
    public void logOutDisconnectsClearsTheLoginAndTheNextStartAsksToLogIn() {
        // A private chat with "2" is started first so a conversation exists for log-out to remove.
        // The first nextStarted(main) drains the launch already recorded, so the next read is the
        // log-out's.
        MainActivity main = openMineTab("teacher");
        RongIM.getInstance().startPrivateChat(main, "2", "李红梅");
        find(main, R.id.btn_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        nextStarted(main);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SP.isLogin(main));
        // The array is pre-filled with a non-null conversation. It ends up null only if onSuccess
        // runs, before the assert, with no conversation, so an error or a missing callback also
        // fails the test.
        Conversation[] chat = new Conversation[]{new Conversation("")};
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "2", new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                chat[0] = conversation;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        assertNull(chat[0]);
        // A new start asks to log in again, since the saved login was cleared.
        start(MainActivity.class);
        assertEquals("您还未登录,请先登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
