/*
 * Exercises the meetings feature: a tabbed list of meetings the user is invited to and meetings
 * they started, keyword search, creating a meeting with time, type, sign-in and participants,
 * cancelling, and the detail screen. The detail screen's btn label and action change with who is
 * looking and the meeting's state: confirm, show the QR code, or scan to sign in. Helpers find
 * each screen's RecyclerView after a short looper advance. They open a detail screen as a notice
 * would, by passing a formatted meeting id. They drive the QR capture screen by typing a code into
 * its layout and handing its result back to the detail screen. Assertions check the UI and the Db
 * store, such as member flags in a meeting's Members array.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseDutyManActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.CreateMeetingActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.DeleteGroupActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MeetingManAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.QrCodeActivity;
import com.raltaria.DeafSchool.feature.schooloffice.bean.InvitMeetingListBean;
import com.raltaria.DeafSchool.net.RestApi2;

import deafschool.server.Db;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

public class MeetingTest extends AppTestBase {
    /**
     * Meeting ids are built by padding the meeting number to twelve digits at the end of this
     * template, e.g. String.format(ID, 13) ends in "-000000000013".
     */
    private static final String ID = "6d2b7c1e-0a4f-4c3e-9b1d-%012d";

    private static RecyclerView list(View root) {
        // Advances the clock 50 ms before each lookup. Because list() is called inside waitUntil
        // polls, each poll also lets posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return root.findViewById(R.id.recyclerview);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String row(View root, int i, int id) {
        // i is a visible child index within the list, not an adapter position.
        return text(list(root).getChildAt(i), id);
    }

    /** Shows a tab of the meetings screen and returns its view once its list is loaded. */
    private static View page(MeetingAct act, int i, int rows) {
        ViewPager pager = act.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        // Reads the tab's view through the adapter's getItem, so the fragment returned for i must
        // be the one the pager shows. The wait ends only when that tab's list holds exactly rows
        // items.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        waitUntil(() -> list(root).getAdapter().getItemCount() == rows);
        return root;
    }

    private static boolean createShown(MeetingAct act) {
        // The add action is hidden on the invited tab and shown on the tab of meetings the user
        // started.
        return ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add).isVisible();
    }

    /** A meeting's details as a meeting notice opens them, once loaded. */
    private static MeetingDetailAct detail(String user, int meeting) {
        loginAs(user);
        // A notice passes only the meeting id. The theme text turns non-empty once the details
        // have loaded.
        MeetingDetailAct act = start(MeetingDetailAct.class, new Intent(RuntimeEnvironment.getApplication(), MeetingDetailAct.class)
                .putExtra("id", String.format(ID, meeting)));
        waitUntil(() -> !text(act.getWindow().getDecorView(), R.id.tv_theme).isEmpty());
        return act;
    }

    private static String button(Activity act) {
        return text(act.getWindow().getDecorView(), R.id.btn);
    }

    private static JsonObject member(int meeting, int user) {
        // Walks the stored meeting's Members array for the entry whose ParticipantId equals user.
        // It returns null when the meeting has no such member.
        for (com.google.gson.JsonElement m : Db.find("meetings", "Id", String.format(ID, meeting)).getAsJsonArray("Members")) {
            if (m.getAsJsonObject().get("ParticipantId").getAsInt() == user) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static void scan(MeetingDetailAct act, String code) {
        // The button starts the capture screen for a result. Its content root's first child holds
        // an EditText at index 0 and a submit view at index 1, and the typed code is entered and
        // submitted there.
        act.findViewById(R.id.btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        CaptureActivity capture = start(CaptureActivity.class, request.intent);
        ViewGroup layout = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(code);
        layout.getChildAt(1).performClick();
        // Robolectric does not route a finished activity's result back on its own, so the capture
        // screen's code and result intent are handed to the detail screen with receiveResult.
        shadowOf(act).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    @Test
    public void meetingsIAmInvitedToAndThoseIStartedInTwoTabsSearchedByKeyword() {
        loginAs("teacher");
        MeetingAct act = start(MeetingAct.class);
        View invited = page(act, 0, 2);
        assertEquals("心理健康培训", row(invited, 0, R.id.tv_theme));
        // The invited tab has two rows and hides the create action. Clicking row 1 opens meeting
        // 13's details.
        assertFalse(createShown(act));
        list(invited).getChildAt(1).performClick();
        assertEquals(String.format(ID, 13), nextStarted(act).getStringExtra("id"));

        View mine = page(act, 1, 10);
        assertTrue(createShown(act));
        assertEquals("后勤工作会议", row(mine, 0, R.id.tv_theme));
        assertEquals("(已取消)", row(mine, 0, R.id.tv_cancel));
        assertEquals("邀请：2人", row(mine, 1, R.id.tv_participantsNumber));
        EditText search = mine.findViewById(R.id.et_search);
        // Enter with an empty field only toasts and leaves the list as it is. The keyword then
        // narrows the started tab from 10 rows to 3.
        pressEnter(search);
        waitForToast("请输入关键字");
        search.setText("教研");
        pressEnter(search);
        waitUntil(() -> list(mine).getAdapter().getItemCount() == 3);
        assertEquals("数学教研活动", row(mine, 1, R.id.tv_theme));
    }

    @Test
    public void createAMeetingWithParticipantsShowsItUnderMineAndInTheirInvitations() {
        loginAs("teacher");
        MeetingAct meetings = start(MeetingAct.class);
        View mine = page(meetings, 1, 10);
        ((Toolbar) meetings.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        CreateMeetingActivity create = start(CreateMeetingActivity.class, nextStarted(meetings));
        View commit = create.findViewById(R.id.btn_commit);
        // Commit checks fields in order: theme, then start time, then participants. Each toast
        // appears only once the fields before it are filled.
        commit.performClick();
        waitForToast("请输入会议主题");
        ((EditText) create.findViewById(R.id.et_meeting_theme)).setText("手语研讨会");
        commit.performClick();
        waitForToast("请选择开始时间");

        create.findViewById(R.id.ll_start_time).performClick();
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        // The time dialog's five NumberPickers are filled in order as year, month, day, hour and
        // minute. The current year is used, and the store later holds it in StartTime followed by
        // "-12-20 14:30:00".
        String[] when = {String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "12", "20", "14", "30"};
        for (int i = 0; i < when.length; i++) {
            ((NumberPicker) ((ViewGroup) shadowOf(time).getView()).getChildAt(i)).setValue(Integer.parseInt(when[i]));
        }
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) create.findViewById(R.id.et_estimate_time)).setText("45");
        create.findViewById(R.id.ll_meeting_type).performClick();
        // The type dialog is a new dialog, so the wait ends when the latest dialog is no longer
        // the time dialog. Picking item 2 stores MeetingType "3".
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != time);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) create.findViewById(R.id.et_work_address)).setText("报告厅");
        ((EditText) create.findViewById(R.id.et_meeting_content)).setText("交流手语教学");
        // Tapping the sign row turns NeedSign on in the created meeting.
        create.findViewById(R.id.ll_sign).performClick();
        commit.performClick();
        waitForToast("请选择参会人员");

        GridView people = create.findViewById(R.id.gv_no);
        // With nobody chosen, grid position 0 opens the picker for a result with type 2.
        people.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(2, pick.intent.getIntExtra("type", 0));
        ChooseDutyManActivity picker = start(ChooseDutyManActivity.class, pick.intent);
        android.widget.ExpandableListView groups = picker.findViewById(R.id.elv);
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        for (int child = 0; child < 2; child++) {
            childRow(groups, 0, child).findViewById(R.id.cbox).performClick();
            idle();
        }
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_finish, 0);
        shadowOf(create).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The grid holds the two picked people plus two cells that are not people. Position 3, the
        // last cell, opens the removal screen.
        assertEquals(2 + 2, people.getAdapter().getCount());

        people.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult remove = shadowOf(create).getNextStartedActivityForResult();
        DeleteGroupActivity delete = start(DeleteGroupActivity.class, remove.intent);
        // Checking the first person and deleting returns a result that leaves one person, so the
        // grid drops to 3 cells.
        list(delete.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.cbox).performClick();
        ((Toolbar) delete.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        shadowOf(create).receiveResult(remove.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        idle();
        assertEquals(1 + 2, people.getAdapter().getCount());

        commit.performClick();
        waitForToast("会议提交成功");
        assertTrue(create.isFinishing());
        waitUntil(() -> "手语研讨会".equals(row(mine, 0, R.id.tv_theme)));
        JsonObject made = Db.find("meetings", "Theme", "手语研讨会");
        assertEquals(when[0] + "-12-20 14:30:00", Db.str(made, "StartTime"));
        assertEquals("3", Db.str(made, "MeetingType"));
        assertTrue(made.get("NeedSign").getAsBoolean());
        // Only the one remaining person is stored as a member. Exactly one category "7" notice
        // goes to that person.
        assertEquals(1, made.getAsJsonArray("Members").size());
        String invitee = Db.str(made.getAsJsonArray("Members").get(0).getAsJsonObject(), "ParticipantId");
        assertEquals(1, Db.where("notices", n -> Db.str(n, "memberId").equals(invitee) && Db.str(n, "category").equals("7")).size());
        // Searching the invitee's invitations for "手语" (page 1, size 10) returns the new meeting
        // first.
        InvitMeetingListBean invited = RestApi2.get().invitMeetingList(invitee, "手语", "1", "10").toBlocking().first();
        assertEquals(made.get("Id").getAsString(), invited.getData().getRecords().get(0).getId());
    }

    @Test
    public void cancelMyMeeting() {
        loginAs("teacher");
        View mine = page(start(MeetingAct.class), 1, 10);
        // Long-pressing row 1 asks for confirmation in a support AlertDialog, not a framework one.
        // Row 1 is meeting 11, whose Status becomes "0" when cancelled.
        list(mine).getChildAt(1).performLongClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("会议取消成功!");
        assertEquals("(已取消)", row(mine, 1, R.id.tv_cancel));
        assertEquals("0", Db.str(Db.find("meetings", "Id", String.format(ID, 11)), "Status"));
    }

    @Test
    public void openAMeetingAndConfirmAttendance() {
        MeetingDetailAct act = detail("teacher2", 2);
        View root = act.getWindow().getDecorView();
        assertEquals("王建国", text(root, R.id.tv_name));
        assertEquals("教研活动", text(root, R.id.tv_meeting_type));
        assertEquals("已确认：1人", text(root, R.id.tv_confirmedNumber));
        // teacher2 is invited to meeting 2 but has not confirmed it yet. Confirming raises the
        // confirmed count from 1 to 2 and sets IsConfirmed on member 2.
        assertEquals("确认", button(act));
        act.findViewById(R.id.btn).performClick();
        waitForToast("确认成功");
        waitUntil(() -> "已确认".equals(button(act)));
        assertEquals("已确认：2人", text(root, R.id.tv_confirmedNumber));
        assertTrue(member(2, 2).get("IsConfirmed").getAsBoolean());
    }

    @Test
    public void confirmingACancelledMeetingIsRefused() {
        MeetingDetailAct act = detail("teacher2", 12);
        assertEquals("(已取消)", text(act.getWindow().getDecorView(), R.id.tv_status));
        act.findViewById(R.id.btn).performClick();
        waitForToast("会议已取消");
        // The refusal writes nothing, so member 2 has no IsConfirmed key at all.
        assertFalse(member(12, 2).has("IsConfirmed"));
    }

    @Test
    public void sponsorShowsTheMeetingsQrCodeAndSavesItToTheGallery() throws Exception {
        MeetingDetailAct act = detail("teacher", 1);
        // For its sponsor, the detail button opens the QR screen instead of confirming.
        assertEquals("二维码", button(act));
        act.findViewById(R.id.btn).performClick();
        QrCodeActivity qr = start(QrCodeActivity.class, nextStarted(act));
        assertEquals("期初教学工作会议", text(qr.getWindow().getDecorView(), R.id.tv_meeting_name));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row into an array of width times height,
        // which ZXing decodes. The code must read back as meeting 1's id.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals(String.format(ID, 1), new QRCodeReader().decode(binary).getText());

        qr.findViewById(R.id.btn).performClick();
        waitForToast("保存成功");
        // Saving writes exactly one file to the public Pictures directory.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void participantSignsInByScanningOnlyWithTheMeetingsCode() {
        MeetingDetailAct act = detail("teacher2", 1);
        assertEquals("扫码签到", button(act));
        // Three scans are rejected or accepted by content. Text that is not a meeting id is
        // refused. A UUID-shaped code for a meeting teacher2 is not invited to is refused. Only
        // meeting 1's own id signs teacher2 in and sets IsSigned.
        scan(act, "not a meeting code");
        waitForToast("请扫描正确的二维码");
        scan(act, "0a1b2c3d-0000-4000-8000-000000000000");
        waitForToast("您未受邀参加此会议");
        scan(act, String.format(ID, 1));
        waitForToast("签到成功");
        waitUntil(() -> "已签到".equals(button(act)));
        assertTrue(member(1, 2).get("IsSigned").getAsBoolean());
    }

    @Test
    public void participantsAndWhoSignedIn() {
        MeetingDetailAct act = detail("teacher", 1);
        RecyclerView grid = list(act.getWindow().getDecorView());
        // Grid child 4 is the all-participants cell, labelled with the count of four. Clicking it
        // lists every participant with a state line that joins the confirm and sign-in states,
        // plus the sign-in time when one is recorded.
        assertEquals("全部(4)", text(grid.getChildAt(4), R.id.tv_name));
        grid.getChildAt(4).performClick();
        MeetingManAct people = start(MeetingManAct.class, nextStarted(act));
        View root = people.getWindow().getDecorView();
        assertEquals(4, list(root).getAdapter().getItemCount());
        assertEquals("陈晓燕", row(root, 1, R.id.tv_name));
        assertEquals("已确认  已签到 2026-09-01 13:55", row(root, 1, R.id.tv_state));
        assertEquals("已确认  未签到", row(root, 0, R.id.tv_state));
        assertEquals("未确认  未签到", row(root, 2, R.id.tv_state));
    }
}
