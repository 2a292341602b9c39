/*
 * Drives the repair screens end to end under Robolectric against the Db tables. It covers listing
 * and paging repairs for an applicant and for a repairman, submitting a repair with photos and a
 * picked repairman, moving a repair through its Status values, evaluating it, leaving messages,
 * and viewing photos large. The static helpers log in, start an activity, then advance the main
 * looper until a list or view reaches the expected state, so each assertion runs only after the
 * app's asynchronous loads have landed. When a tap opens another screen, the test takes the intent
 * the first activity recorded through nextStarted and starts it explicitly, and picker results are
 * handed back with receiveResult.
 */
package com.raltaria.DeafSchool.feature.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.feature.news.act.AppraiseAct;
import com.raltaria.DeafSchool.feature.news.act.LookBigPicActivity;
import com.raltaria.DeafSchool.feature.news.act.MessageAct;
import com.raltaria.DeafSchool.feature.news.act.PushRepairAct;
import com.raltaria.DeafSchool.feature.news.act.RepairAct;
import com.raltaria.DeafSchool.feature.news.act.RepairManAct;
import com.raltaria.DeafSchool.feature.news.act.RepaireDetailAct;
import com.raltaria.DeafSchool.feature.news.act.WatchAppraiseAct;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.widget.photoview.PhotoView;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class RepairTest extends AppTestBase {

    /**
     * The view is cast to TextView, so a wrong id fails here with a ClassCastException, or with a
     * NullPointerException from getText when the id is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * row is an index among the list's laid-out children, not an adapter position, so the two
     * agree only while the list sits at its top.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Lets the clock run so lists are laid out and delayed work (a screen closing) runs. */
    private static void frames(long millis) {
        // Moving the looper's clock forward runs every posted and delayed message due within the
        // window without sleeping real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static RecyclerView waitRows(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // The condition advances the looper on each check and needs both the exact item count and
        // at least one laid-out child, because rowText reads children that exist only after a
        // layout pass.
        waitUntil(() -> {
            frames(50);
            return list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
        });
        return list;
    }

    /** The repairs screen as the office grid's 设备报修 opens it, with its first page. */
    private static RepairAct openRepairs(String user, int rows) {
        // Logging in before the start makes the screen's first load run as this user, which is why
        // teacher and repair see different rows.
        loginAs(user);
        RepairAct repairs = start(RepairAct.class);
        waitRows(repairs, R.id.recyclerview, rows);
        return repairs;
    }

    /** Scrolls to the last row and lets the list come to rest, as a pull up does. */
    @SuppressWarnings("unchecked")
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Jumps to the last adapter position, so callers use it only after a first page has loaded
        // and the count is above zero.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frames(50);
        // The scroll listeners sit in a private RecyclerView field, read here by reflection, and
        // each gets a downward dy of 10 followed by SCROLL_STATE_IDLE, the pair a finished drag
        // delivers.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // Iterates over a copy so a listener that adds or removes listeners during its callback
        // cannot cause a ConcurrentModificationException.
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) listeners.get(list))) {
            l.onScrolled(list, 0, 10);
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** A repair's page as a repairs list or a repair notice opens it (extras id and status). */
    private static RepaireDetailAct openDetail(String id, int status) {
        // The caller picks the status extra, so tests pass the value the row holds at that moment,
        // for example 1 right after 开始处理.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepaireDetailAct.class).putExtra("id", id).putExtra("status", status);
        RepaireDetailAct detail = start(RepaireDetailAct.class, intent);
        // ll_all turning VISIBLE is taken as the sign that the detail load has finished and its
        // fields are filled.
        waitUntil(() -> detail.findViewById(R.id.ll_all).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static JsonObject repair(String id) {
        // Returns the stored row object itself: tapARepairPhotoToSeeItLarge adds to it, and the
        // app later shows that change.
        return Db.find("repairs", "Id", id);
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 60 by 40 RGB image encoded as PNG; tapARepairPhotoToSeeItLarge checks the 60
        // width on the decoded bitmap.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Picks a photo of the Pictures folder through the add cell, last in a form's grid, and waits for its upload. */
    @SuppressWarnings("unchecked")
    private static void pickPhoto(Activity form) throws Exception {
        // The storage permission is granted before the tap, and a PNG is written into the public
        // Pictures folder, where the gallery dialog opened by the add cell is expected to list it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "broken.png").toPath(), png());
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getChildCount() > 0);
        // The cell count and the files count are captured before the tap, so the waits below can
        // require exactly one more of each.
        int rows = grid.getAdapter().getItemCount();
        int uploads = Db.table("files").size();
        // The add cell is the last item, so its index is rows - 1; with no photo picked yet rows
        // is 1 and the tap goes to child 0.
        grid.getChildAt(rows - 1).findViewById(R.id.iv).performClick();
        AlertDialog gallery = ShadowAlertDialog.getLatestAlertDialog();
        // Ticks the first entry in the dialog's list, then confirms with the positive button.
        shadowOf(gallery).clickOnItem(0);
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // mFileIds is a private field of the form, read by reflection, so the wait ends only once
        // the form itself has stored the new upload's id and not merely once the server has it.
        Field ids = form.getClass().getDeclaredField("mFileIds");
        ids.setAccessible(true);
        waitUntil(() -> {
            try {
                // The newest upload sits at index uploads, the old size: with 3 files before the
                // pick, it is files.get(3).
                return Db.table("files").size() == uploads + 1
                        && ((List<String>) ids.get(form)).contains(Db.str(Db.table("files").get(uploads), "id"));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Once the picked photo is shown beside the add cell, the grid holds one more cell.
        waitRows(form, R.id.recyclerView, rows + 1);
    }

    /**
     * Every field except the address gets fixed valid text, so the address argument alone decides
     * whether the first validation check passes.
     */
    private static void fill(PushRepairAct push, String address) {
        ((EditText) push.findViewById(R.id.ed_address)).setText(address);
        ((EditText) push.findViewById(R.id.ed_bumen)).setText("教务处");
        ((EditText) push.findViewById(R.id.ed_item)).setText("饮水机不出水");
        ((EditText) push.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) push.findViewById(R.id.ed_reason)).setText("三楼走廊");
    }

    /**
     * Waits for the toast instead of reading state at once, because the submit reply arrives
     * asynchronously.
     */
    private static void commit(PushRepairAct push, String toast) {
        push.findViewById(R.id.btn_commit).performClick();
        waitForToast(toast);
    }

    /** Picks the one repairman on RepairManAct and hands the pick back to the form. */
    private static void pickRepairman(PushRepairAct push) {
        // The tap starts RepairManAct for a result; nextStarted returns that request, which is
        // started here and then reused when the result is delivered.
        push.findViewById(R.id.iv_repair).performClick();
        Intent request = nextStarted(push);
        RepairManAct man = start(RepairManAct.class, request);
        RecyclerView people = waitRows(man, R.id.recyclerView, 1);
        // Ticks the only row's checkbox, and the toolbar's finish action then sets the result code
        // and intent read below.
        people.getChildAt(0).findViewById(R.id.cbox).performClick();
        ((Toolbar) man.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_finish, 0);
        // Delivers the picker's result to the form as onActivityResult would, since nothing
        // returns it to the form on its own.
        shadowOf(push).receiveResult(request, shadowOf(man).getResultCode(), shadowOf(man).getResultIntent());
        assertEquals("赵师傅", text(push, R.id.tv_repair_name));
    }

    private static void tap(View view, float x, float y) {
        // DOWN and UP share one down time, are 50 ms apart and stay at the same point with meta
        // state 0, which touch handling reads as a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void seeMyRepairsAndThoseAssignedToMePaged() throws Exception {
        // The applicant's first page has 10 rows, and after scrolling to the end it holds 12, so
        // the second page adds 2.
        RepairAct mine = openRepairs("teacher", 10);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        assertEquals("空调不制冷", rowText(list, 0, R.id.tv_name));
        assertEquals("待处理", rowText(list, 0, R.id.tv_state));
        assertEquals("维修人员：赵师傅", rowText(list, 0, R.id.tv_man));
        // The applicant's toolbar has one item (the add action used in the next test), while the
        // repairman's below has none.
        assertEquals(1, ((Toolbar) mine.findViewById(R.id.toolbar)).getMenu().size());
        scrollToEnd(list);
        waitRows(mine, R.id.recyclerview, 12);

        // For the repairman the same screen lists the repairs assigned to him, and rows name the
        // applicant instead of the repairman.
        RepairAct assigned = openRepairs("repair", 10);
        RecyclerView theirs = assigned.findViewById(R.id.recyclerview);
        assertEquals("网络断线", rowText(theirs, 0, R.id.tv_name));
        assertEquals("报修人：李红梅", rowText(theirs, 0, R.id.tv_man));
        assertEquals(0, ((Toolbar) assigned.findViewById(R.id.toolbar)).getMenu().size());
        scrollToEnd(theirs);
        // Paging stops at 14 rows; a further scroll adds nothing and shows the no-more-data toast.
        waitRows(assigned, R.id.recyclerview, 14);
        scrollToEnd(theirs);
        waitForToast("没有更多数据了");
    }

    @Test
    public void submitARepairWithAPhotoAndARepairman() throws Exception {
        RepairAct repairs = openRepairs("teacher", 10);
        ((Toolbar) repairs.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        PushRepairAct push = start(PushRepairAct.class, nextStarted(repairs));
        // The applicant name field is prefilled from the logged-in user.
        assertEquals("王建国", text(push, R.id.tv_leave_name));
        fill(push, "办公楼201");
        pickPhoto(push);
        // Two photos are picked, so FilesId below must hold two ids.
        pickPhoto(push);
        pickRepairman(push);
        commit(push, "报修成功");
        // aRepairIsRefusedWhileAFieldIsMissing counts 14 rows in repairs before any insert, so the
        // new repair is expected under Id 15.
        JsonObject row = repair("15");
        assertEquals("办公楼201", Db.str(row, "Address"));
        assertEquals("1", Db.str(row, "MemberId"));
        List<JsonObject> files = Db.table("files");
        // FilesId lists the newest upload first: if the files table ends with ids a then b, the
        // stored value is ["b","a"].
        assertEquals("[\"" + Db.str(files.get(files.size() - 1), "id") + "\",\"" + Db.str(files.get(files.size() - 2), "id") + "\"]",
                row.get("FilesId").toString());
        // The new repair writes a notice for memberId 4 that names the applicant and the item.
        assertEquals("王建国提交了报修：饮水机不出水，请处理", Db.str(Db.find("notices", "memberId", "4"), "content"));
        // The form closes after a delay, so a second of looper time passes before isFinishing is
        // checked.
        frames(1000);
        assertTrue(push.isFinishing());
        // The still-open repairs list reloads and shows the new repair as its first row.
        waitUntil(() -> rowText(repairs.findViewById(R.id.recyclerview), 0, R.id.tv_name).equals("饮水机不出水"));

        RepairAct assigned = openRepairs("repair", 10);
        assertEquals("饮水机不出水", rowText(assigned.findViewById(R.id.recyclerview), 0, R.id.tv_name));
    }

    @Test
    public void aRepairIsRefusedWhileAFieldIsMissing() throws Exception {
        // Each commit reports only the first check that fails, so the sequence of toasts fixes the
        // check order: address, then phone (spaces alone count as empty), then repairman, then
        // photos.
        loginAs("teacher");
        PushRepairAct push = start(PushRepairAct.class);
        fill(push, "");
        commit(push, "请输入报修地点");
        ((EditText) push.findViewById(R.id.ed_address)).setText("办公楼201");
        ((EditText) push.findViewById(R.id.ed_phone)).setText("  ");
        commit(push, "请输入联系方式");
        fill(push, "办公楼201");
        commit(push, "请选择维修人员");
        pickRepairman(push);
        commit(push, "请选择上传照片");
        // No attempt added a row, so the table keeps its 14 rows.
        assertEquals(14, Db.table("repairs").size());
    }

    @Test
    public void repairmanStartsFinishesAndDeletesARepair() throws Exception {
        // All pages are loaded first (14 rows), then the list scrolls back so child 1 is the
        // second row, expected to be repair 13.
        RepairAct assigned = openRepairs("repair", 10);
        RecyclerView list = assigned.findViewById(R.id.recyclerview);
        scrollToEnd(list);
        waitRows(assigned, R.id.recyclerview, 14);
        list.scrollToPosition(0);
        frames(50);
        list.getChildAt(1).performClick();
        Intent open = nextStarted(assigned);
        assertEquals("13", open.getStringExtra("id"));
        RepaireDetailAct detail = start(RepaireDetailAct.class, open);
        // While pending, the repairman sees an empty toolbar and a 开始处理 button.
        waitUntil(() -> text(detail, R.id.tv_state).equals("待处理"));
        assertEquals("李红梅的报修", text(detail, R.id.tv_from));
        assertEquals("热水器不热", text(detail, R.id.tv_good));
        assertEquals(0, ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().size());
        assertEquals("开始处理", text(detail, R.id.btn));
        // Pressing the button sets Status to 1 and writes a notice for memberId 2 naming the item.
        detail.findViewById(R.id.btn).performClick();
        waitForToast("开始处理");
        assertEquals(1, repair("13").get("Status").getAsInt());
        assertEquals("您报修的热水器不热已开始处理", Db.str(Db.find("notices", "memberId", "2"), "content"));
        // After the delayed close the list reloads its first page of 10, and row 1 shows the new
        // state.
        frames(1000);
        assertTrue(detail.isFinishing());
        waitRows(assigned, R.id.recyclerview, 10);
        assertEquals("处理中", rowText(list, 1, R.id.tv_state));

        // The detail is reopened with status 1 to match the row, and the same button now finishes
        // the repair, setting Status to 2.
        RepaireDetailAct started = openDetail("13", 1);
        assertEquals("处理中", text(started, R.id.tv_state));
        started.findViewById(R.id.btn).performClick();
        waitForToast("处理完成");
        assertEquals(2, repair("13").get("Status").getAsInt());

        // At status 2 the repairman's button is hidden; delete asks for confirmation in a support
        // AlertDialog, which ShadowDialog finds where ShadowAlertDialog would not.
        RepaireDetailAct done = openDetail("13", 2);
        assertEquals("待评价", text(done, R.id.tv_state));
        assertEquals(View.GONE, done.findViewById(R.id.btn).getVisibility());
        ((Toolbar) done.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // Delete keeps the row but sets Status to -1, and after the reload the repair no longer
        // shows at row 1.
        assertEquals(-1, repair("13").get("Status").getAsInt());
        frames(1000);
        waitRows(assigned, R.id.recyclerview, 10);
        waitUntil(() -> !rowText(list, 1, R.id.tv_name).equals("热水器不热"));
    }

    @Test
    public void applicantEvaluatesAFinishedRepairAndReadsIt() throws Exception {
        loginAs("teacher");
        // For the applicant, the detail of a finished repair (status 2) offers 评价.
        RepaireDetailAct detail = openDetail("9", 2);
        assertEquals("评价", text(detail, R.id.btn));
        detail.findViewById(R.id.btn).performClick();
        AppraiseAct appraise = start(AppraiseAct.class, nextStarted(detail));
        View stars = appraise.findViewById(R.id.ratingbar_star);
        // Taps the star bar at half its width, one pixel down; the Score of 3 asserted below is
        // the rating this tap leaves.
        tap(stars, stars.getWidth() * 0.5f, 1);
        ((EditText) appraise.findViewById(R.id.edit_appraise)).setText("师傅很专业");
        // The counter shows the characters left out of 140: the five-character text leaves 135.
        assertEquals("135/140", text(appraise, R.id.tv_words));
        pickPhoto(appraise);
        pickPhoto(appraise);
        // Sending sets Status to 3 and stores the score.
        appraise.findViewById(R.id.tv_send_apprise).performClick();
        waitForToast("发表成功");
        JsonObject row = repair("9");
        assertEquals(3, row.get("Status").getAsInt());
        assertEquals(3, row.get("Score").getAsInt());

        // At status 3 the button opens the saved evaluation, which shows its text and both photos.
        RepaireDetailAct evaluated = openDetail("9", 3);
        assertEquals("已评价", text(evaluated, R.id.tv_state));
        evaluated.findViewById(R.id.btn).performClick();
        WatchAppraiseAct watch = start(WatchAppraiseAct.class, nextStarted(evaluated));
        waitUntil(() -> text(watch, R.id.tv_appraire).equals("师傅很专业"));
        waitRows(watch, R.id.recyclerview, 2);
    }

    @Test
    public void anEvaluationIsRefusedWithoutTextOrPhotos() {
        loginAs("teacher");
        // Started directly with only the repairId extra; the text check fails before the photo
        // check, and the row keeps Status 2 after both refusals.
        AppraiseAct appraise = start(AppraiseAct.class, new Intent(RuntimeEnvironment.getApplication(), AppraiseAct.class).putExtra("repairId", "9"));
        appraise.findViewById(R.id.tv_send_apprise).performClick();
        waitForToast("说说您对维修情况的满意情况吧。");
        ((EditText) appraise.findViewById(R.id.edit_appraise)).setText("好");
        appraise.findViewById(R.id.tv_send_apprise).performClick();
        waitForToast("请选择上传照片");
        assertEquals(2, repair("9").get("Status").getAsInt());
    }

    @Test
    public void leaveAMessageOnARepair() {
        loginAs("teacher");
        // tv_point shows before the messages are opened and is gone on the next open, so opening
        // the messages clears it.
        RepaireDetailAct detail = openDetail("12", 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_point).getVisibility());
        detail.findViewById(R.id.rl_message).performClick();
        MessageAct messages = start(MessageAct.class, nextStarted(detail));
        RecyclerView list = waitRows(messages, R.id.recyclerview, 2);
        assertEquals("下午过来看看", rowText(list, 0, R.id.tv_content));
        assertEquals("赵师傅", rowText(list, 0, R.id.tv_name));
        // An empty message is refused with a toast and nothing is added.
        messages.findViewById(R.id.tv_send_message).performClick();
        waitForToast("请填写留言内容！");
        ((EditText) messages.findViewById(R.id.edit_message)).setText("好的，谢谢");
        messages.findViewById(R.id.tv_send_message).performClick();
        waitForToast("留言成功");
        waitRows(messages, R.id.recyclerview, 3);
        // The sent message becomes row 0, ahead of the earlier two, and the input field is
        // cleared.
        assertEquals("好的，谢谢", rowText(list, 0, R.id.tv_content));
        assertEquals("", text(messages, R.id.edit_message));

        assertEquals(View.GONE, openDetail("12", 0).findViewById(R.id.tv_point).getVisibility());
    }

    @Test
    public void tapARepairPhotoToSeeItLarge() throws Exception {
        // A stored file's id is put into repair 12's FilesId before the detail opens, so its photo
        // grid starts with one cell.
        JsonObject file = Db.storeFile("broken.png", png());
        JsonArray ids = new JsonArray();
        ids.add(Db.str(file, "id"));
        repair("12").add("FilesId", ids);
        loginAs("teacher");
        RepaireDetailAct detail = openDetail("12", 0);
        waitRows(detail, R.id.recyclerView, 1);
        // Adding a second id to the same array and sending repair_ok on RxBus makes the open
        // detail reload, and its grid grows to two cells.
        ids.add(Db.str(Db.storeFile("second.png", png()), "id"));
        RxBus.get().send(new BusBean("repair_ok"));
        RecyclerView photos = waitRows(detail, R.id.recyclerView, 2);
        // Tapping the first photo opens LookBigPicActivity with one pager page per photo.
        photos.getChildAt(0).performClick();
        Intent open = nextStarted(detail);
        assertEquals(LookBigPicActivity.class.getName(), open.getComponent().getClassName());
        LookBigPicActivity big = start(LookBigPicActivity.class, open);
        ViewPager pager = big.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        PhotoView photo = pager.findViewById(R.id.pv);
        // The loaded image is the 60 by 40 PNG, so a hidden progress bar plus a 60 px wide bitmap
        // mean the first page has finished loading.
        waitUntil(() -> pager.findViewById(R.id.pb).getVisibility() == View.GONE && photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 60);
        // A tap at the photo's centre closes the viewer after a delay, and 400 ms of looper time
        // covers it.
        tap(photo, photo.getWidth() / 2f, photo.getHeight() / 2f);
        frames(400);
        assertTrue(big.isFinishing());
    }
}
