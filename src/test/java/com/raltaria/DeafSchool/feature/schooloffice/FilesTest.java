/*
 * Drives the school-office file screens through whole user flows on a logged-in account, then
 * checks both what the screens show and what ends up in the server's Db tables. Most tests start
 * with files(), which opens FileListAct and waits until its first tab lists the expected rows.
 * page(), titles() and row() find rows by their visible title, and swipe(), popup(), name() and
 * confirm() reach each row's actions. A screen started for a result is launched by hand from the
 * intent its caller recorded, and its result is passed back with receiveResult, so each hop of a
 * multi-screen flow is stepped explicitly. MediaStoreFiles answers the media-store queries in the
 * upload tests by listing files the test wrote into external storage.
 */
package com.raltaria.DeafSchool.feature.schooloffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseDutyManActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.FileListAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.FolderContentActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.MoveFileAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.MoveToFileAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.ShareFileAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.UploadAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.UploadFileAct;

import deafschool.server.Db;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** On a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h1200dp")
public class FilesTest extends AppTestBase {

    /** The device's media store: the files at the top of external storage, by name. */
    public static class MediaStoreFiles extends ContentProvider {
        /**
         * Returning true marks the provider as loaded; it needs no setup because query reads the
         * storage directory again on each call.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns, and each row below supplies
            // exactly four values by position (path, size, name, null). The projection must
            // therefore have four columns, or addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The isFile filter lists only plain files directly in the storage root;
            // subdirectories are skipped.
            File[] files = Environment.getExternalStorageDirectory().listFiles(File::isFile);
            // Sorting by path gives a fixed order whatever listFiles returns, so names fa.txt to
            // fk.txt come back alphabetically. The uri, selection, arguments and sortOrder are
            // ignored.
            Arrays.sort(files);
            for (File f : files) {
                cursor.addRow(new Object[]{f.getPath(), f.length(), f.getName(), null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: getType gives no type, and insert, delete and update
            // change nothing, returning null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** FileListAct as the office grid opens it, once my files (so many rows) are shown. */
    private static FileListAct files(String user, int rows) {
        // Each check in the wait goes through page() and titles(), so it clicks tab 0 and advances
        // the looper again. For the teacher account, rows is 5: two folders, then three files.
        loginAs(user);
        FileListAct act = start(FileListAct.class);
        waitUntil(() -> titles(page(act, 0)).size() == rows);
        return act;
    }

    /** Shows FileListAct's tab 0 (我的文件) or 1 (共享文件) by its tab and returns the page. */
    private static View page(FileListAct act, int position) {
        ((ViewGroup) act.findViewById(R.id.tl)).getChildAt(position).performClick();
        // Idling lets the tab click's page change run before the page's view is read.
        idle();
        return fragment(act, position).getView();
    }

    private static Fragment fragment(FileListAct act, int position) {
        // The fragment comes from the pager's adapter by position. It is also the host passed to
        // popup() for the new-folder and rename popups on FileListAct.
        return ((FragmentPagerAdapter) ((ViewPager) act.findViewById(R.id.vp)).getAdapter()).getItem(position);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The titles of the rows shown, once the delayed first load (350 ms) has run. */
    private static List<String> titles(View root) {
        // Each call advances the main looper's clock by 400 ms, past the 350 ms delay, so any
        // pending delayed load runs before rows are read. Only attached children are read, which
        // is why the class needs the tall screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = root.findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tv_file_title));
        }
        return titles;
    }

    private static View row(View root, String title) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // indexOf gives -1 for a title that is not shown, and getChildAt(-1) returns null, so a
        // missing title fails at the caller's next findViewById.
        return list.getChildAt(titles(root).indexOf(title));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Swipes a row open and taps one of the actions behind it. */
    private static void swipe(View row, int action) {
        ((SwipeLayout) row.findViewById(R.id.swipe)).open();
        // The action views sit behind the row's content, so the SwipeLayout is opened first to
        // expose them before the click.
        row.findViewById(action).performClick();
        idle();
    }

    private static void search(View page, String keyword) {
        EditText field = page.findViewById(R.id.et_search);
        field.setText(keyword);
        // Pressing enter submits the keyword. An empty keyword is refused with a toast, as the
        // browse test checks.
        pressEnter(field);
    }

    /** The name box of the screen's new-folder / rename popup. */
    private static View popup(Object host) throws Exception {
        // getDeclaredField looks only at the host's own class, not its superclasses. The host must
        // be the exact activity or fragment that declares mPopupWindow, otherwise
        // NoSuchFieldException propagates.
        Field field = host.getClass().getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        return ((PopupWindow) field.get(host)).getContentView();
    }

    private static void name(View popup, String name) {
        ((EditText) popup.findViewById(R.id.ed_name)).setText(name);
        // The popup's view is kept after a refused empty name, so tests reuse the view from
        // popup() for the retry and for a second rename.
        popup.findViewById(R.id.btn_commit).performClick();
    }

    private static void confirm() {
        // The dialog may appear only after asynchronous work, so the wait comes before the click.
        // The cast needs the support-library AlertDialog, which the delete confirmations use.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks 李红梅 in the people picker the screen opens from 共享给 and hands the choice back. */
    private static void shareWithTeacher2(Activity screen) {
        // The share row opens the picker for a result. The recorded request intent is used both to
        // start the picker and to route its result back through receiveResult.
        screen.findViewById(R.id.ll_share).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ChooseDutyManActivity picker = start(ChooseDutyManActivity.class, request.intent);
        ExpandableListView people = picker.findViewById(R.id.elv);
        waitUntil(() -> people.getExpandableListAdapter().getGroupCount() > 0);
        // Child 1 of group 0 is the second teacher account used by the sharing tests. Ticking its
        // checkbox selects it, and the finish menu item then returns the choice.
        childRow(people, 0, 1).findViewById(R.id.cbox).performClick();
        menu(picker, R.id.action_finish);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The expected text ends in a space after the single chosen name.
        assertEquals("李红梅 ", text(root(screen), R.id.tv_student));
    }

    /** Files on the device, listed by the media store, and the upload picker opened from FileListAct. */
    private static UploadFileAct uploadPicker(FileListAct act, String... names) throws Exception {
        for (String name : names) {
            // Each file holds "内容:" followed by its own name, in UTF-8. The upload test later
            // reads this back from the uploaded file's URL to confirm the bytes arrived unchanged.
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), ("内容:" + name).getBytes(StandardCharsets.UTF_8));
        }
        // Mounted storage, the read permission and a provider under the media-store authority
        // "media" are all set up before the upload menu is tapped, so the picker's media-store
        // query reaches MediaStoreFiles.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
        menu(act, R.id.action_upload);
        UploadFileAct pick = start(UploadFileAct.class, nextStarted(act));
        // The wait needs exactly names.length rows, so the storage root must hold no other plain
        // files, since MediaStoreFiles would list those too.
        waitUntil(() -> titles(root(pick)).size() == names.length);
        return pick;
    }

    private static String read(InputStream in) throws Exception {
        // try-with-resources closes the caller's stream even if reading fails, and readAllBytes
        // reads to the end of the stream.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void browseMyFilesAndFilesSharedWithMeAndSearchThem() {
        // The teacher starts with five rows on my files: folders first, then files, in the order
        // the assertion lists.
        FileListAct act = files("teacher", 5);
        View mine = page(act, 0);
        assertEquals(Arrays.asList("教学资料", "会议纪要", "教学计划.docx", "课程表.xlsx", "通讯录.vcf"), titles(mine));
        // An empty keyword is refused with a toast. A keyword then narrows the list to the folder
        // and the file whose titles contain it.
        search(mine, "");
        waitForToast("请输入关键字");
        search(mine, "教学");
        waitUntil(() -> titles(mine).equals(Arrays.asList("教学资料", "教学计划.docx")));

        View shared = page(act, 1);
        waitUntil(() -> titles(shared).equals(Arrays.asList("家长会通知", "手语词汇")));
        // Shared rows carry the sharer's name after a label prefix.
        assertEquals("分享人：李红梅", text(row(shared, "手语词汇"), R.id.tv_file_person));
        search(shared, "手语");
        waitUntil(() -> titles(shared).equals(Arrays.asList("手语词汇")));
    }

    @Test
    public void openAFolderToSeeItsFilesAndRenameOne() throws Exception {
        FileListAct act = files("teacher", 5);
        // Tapping a folder row's content area, not its swipe actions, opens the folder screen with
        // the folder's id as a string extra.
        row(page(act, 0), "教学资料").findViewById(R.id.ll_content).performClick();
        Intent open = nextStarted(act);
        assertEquals("1", open.getStringExtra("folderId"));
        FolderContentActivity folder = start(FolderContentActivity.class, open);
        assertEquals("教学资料", text(root(folder), R.id.tv_title));
        waitUntil(() -> titles(root(folder)).equals(Arrays.asList("校园风景.jpg", "期中考试安排.pdf")));

        swipe(row(root(folder), "期中考试安排.pdf"), R.id.tv_file_rename);
        // The new name is typed without an extension. The row keeps showing ".pdf", while
        // folder_files row 5 stores only the base name.
        name(popup(folder), "期末考试安排");
        waitForToast("修改成功");
        assertEquals(Arrays.asList("校园风景.jpg", "期末考试安排.pdf"), titles(root(folder)));
        assertEquals("期末考试安排", Db.str(Db.find("folder_files", "id", "5"), "name"));
    }

    @Test
    public void createAFolderButNotWithoutAName() throws Exception {
        FileListAct act = files("teacher", 5);
        View mine = page(act, 0);
        mine.findViewById(R.id.btn_file_new).performClick();
        // On FileListAct's pages the popup belongs to the fragment, not the activity, so popup()
        // is given fragment(act, 0).
        View popup = popup(fragment(act, 0));
        assertEquals("新建文件夹", text(popup, R.id.tv_title));
        name(popup, "");
        waitForToast("请输入文件夹名称");
        // The folders table still holds three rows after the refused name, so nothing was created;
        // the teacher sees two of those three.
        assertEquals(3, Db.table("folders").size());

        name(popup, "教研活动");
        waitForToast("创建成功");
        waitUntil(() -> titles(mine).contains("教研活动"));
        // memberId "1" is the logged-in teacher, the same id that appears as sharedBy in the
        // upload test.
        assertEquals("1", Db.str(Db.find("folders", "name", "教研活动"), "memberId"));
    }

    @Test
    public void renameAFolderAndAFile() throws Exception {
        FileListAct act = files("teacher", 5);
        View mine = page(act, 0);
        // Folder and file renames share one popup with its own title, and an empty name there gets
        // its own toast.
        swipe(row(mine, "会议纪要"), R.id.tv_file_rename);
        View popup = popup(fragment(act, 0));
        assertEquals("重命名", text(popup, R.id.tv_title));
        name(popup, "");
        waitForToast("请输入文件名称");
        name(popup, "行政会议");
        waitForToast("修改成功");
        swipe(row(mine, "课程表.xlsx"), R.id.tv_file_rename);
        name(popup, "新课程表");
        waitForToast("修改成功");

        assertEquals(Arrays.asList("教学资料", "行政会议", "教学计划.docx", "新课程表.xlsx", "通讯录.vcf"), titles(mine));
        // Folder 2 and file 2 are the renamed rows; the file's extension is again not stored.
        assertEquals("行政会议", Db.str(Db.find("folders", "id", "2"), "name"));
        assertEquals("新课程表", Db.str(Db.find("folder_files", "id", "2"), "name"));
    }

    @Test
    public void deleteAFolderAndAFileAfterConfirming() {
        FileListAct act = files("teacher", 5);
        View mine = page(act, 0);
        swipe(row(mine, "会议纪要"), R.id.tv_file_delete);
        confirm();
        waitForToast("删除成功");
        swipe(row(mine, "通讯录.vcf"), R.id.tv_file_delete);
        confirm();
        waitForToast("删除成功");

        assertEquals(Arrays.asList("教学资料", "教学计划.docx", "课程表.xlsx"), titles(mine));
        // Deleting the folder also removed file 6 from folder_files, so a folder's files go with
        // it. The vcf file is row 3.
        assertEquals(null, Db.find("folders", "id", "2"));
        assertEquals(null, Db.find("folder_files", "id", "6"));
        assertEquals(null, Db.find("folder_files", "id", "3"));
    }

    @Test
    public void moveChosenFilesIntoAFolder() {
        FileListAct act = files("teacher", 5);
        View mine = page(act, 0);
        // The move button starts MoveFileAct for a result. pick.intent is kept so that result can
        // be routed back to FileListAct at the end.
        mine.findViewById(R.id.btn_file_move).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        MoveFileAct move = start(MoveFileAct.class, pick.intent);
        // Only the three files are offered for moving, not the two folders.
        assertEquals(Arrays.asList("教学计划.docx", "课程表.xlsx", "通讯录.vcf"), titles(root(move)));
        menu(move, R.id.action_commit);
        waitForToast("请选择要移动的文件");
        row(root(move), "教学计划.docx").performClick();
        row(root(move), "通讯录.vcf").performClick();
        // tv_file_num counts the rows tapped so far.
        assertEquals("2", text(root(move), R.id.tv_file_num));
        menu(move, R.id.action_commit);

        ShadowActivity.IntentForResult to = shadowOf(move).getNextStartedActivityForResult();
        MoveToFileAct target = start(MoveToFileAct.class, to.intent);
        menu(target, R.id.action_commit);
        waitForToast("请选择目标文件夹");
        row(root(target), "会议纪要").performClick();
        menu(target, R.id.action_commit);
        waitForToast("移动成功");
        // MoveToFileAct ends with result code 20. Receiving that code makes MoveFileAct finish,
        // and its own result is then handed to FileListAct, which reloads my files without the two
        // moved files.
        assertEquals(20, shadowOf(target).getResultCode());
        shadowOf(move).receiveResult(to.intent, 20, null);
        assertTrue(move.isFinishing());
        shadowOf(act).receiveResult(pick.intent, shadowOf(move).getResultCode(), null);

        waitUntil(() -> titles(mine).equals(Arrays.asList("教学资料", "会议纪要", "课程表.xlsx")));
        // Files 1 and 3, the two chosen, now point at folder 2, the target folder.
        assertEquals("2", Db.str(Db.find("folder_files", "id", "1"), "folderId"));
        assertEquals("2", Db.str(Db.find("folder_files", "id", "3"), "folderId"));
    }

    @Test
    public void shareAFileWithChosenPeopleWhoSeeItUnderSharedFiles() {
        FileListAct act = files("teacher", 5);
        swipe(row(page(act, 0), "课程表.xlsx"), R.id.tv_file_share);
        ShareFileAct share = start(ShareFileAct.class, nextStarted(act));
        // Sharing from one row's swipe action opens ShareFileAct with that single file counted.
        assertEquals("1", text(root(share), R.id.tv_file_num));
        menu(share, R.id.action_commit);
        waitForToast("请选择共享人员");
        shareWithTeacher2(share);
        menu(share, R.id.action_commit);
        waitForToast("共享成功");
        assertTrue(share.isFinishing());

        // The second teacher's my files page has two rows. Its shared tab then lists the newly
        // shared file by its base name, with the first teacher as sharer.
        FileListAct other = files("teacher2", 2);
        View shared = page(other, 1);
        waitUntil(() -> titles(shared).equals(Arrays.asList("教学计划", "课程表")));
        assertEquals("分享人：王建国", text(row(shared, "课程表"), R.id.tv_file_person));
    }

    @Test
    public void uploadLocalFilesAndShareThemThenMyFilesRefresh() throws Exception {
        FileListAct act = files("teacher", 5);
        UploadFileAct pick = uploadPicker(act, "duty.doc", "期末复习要点.txt");
        menu(pick, R.id.action_commit);
        waitForToast("请选择要共享的文件");
        // Committing with nothing chosen only toasts; files are then chosen by tapping their rows.
        row(root(pick), "duty.doc").performClick();
        row(root(pick), "期末复习要点.txt").performClick();
        assertEquals("2", text(root(pick), R.id.tv_file_num));
        menu(pick, R.id.action_commit);

        ShadowActivity.IntentForResult up = shadowOf(pick).getNextStartedActivityForResult();
        // UploadAct lists the chosen files in the picker's order before recipients are picked.
        UploadAct upload = start(UploadAct.class, up.intent);
        assertEquals(Arrays.asList("duty.doc", "期末复习要点.txt"), titles(root(upload)));
        shareWithTeacher2(upload);
        menu(upload, R.id.action_commit);
        waitForToast("文件上传成功");
        // The upload screen's result makes the picker finish. Back on FileListAct, my files grows
        // from five to seven rows.
        shadowOf(pick).receiveResult(up.intent, shadowOf(upload).getResultCode(), null);
        assertTrue(pick.isFinishing());

        View mine = page(act, 0);
        waitUntil(() -> titles(mine).size() == 7);
        assertTrue(titles(mine).containsAll(Arrays.asList("duty.doc", "期末复习要点.txt")));
        // The recipient's copy is found by memberId 2, sharedBy 1 and base name. Its fileId leads
        // to the files row whose url serves the uploaded bytes, which are compared with what
        // uploadPicker wrote.
        String fileId = Db.str(Db.where("folder_files", e -> Db.str(e, "memberId").equals("2")
                && Db.str(e, "sharedBy").equals("1") && Db.str(e, "name").equals("期末复习要点")).get(0), "fileId");
        assertEquals("内容:期末复习要点.txt", read(new URL(Db.str(Db.find("files", "id", fileId), "url")).openStream()));
    }

    @Test
    public void uploadAtMostTenFilesAtOnce() throws Exception {
        String[] names = new String[11];
        for (int i = 0; i < names.length; i++) {
            // This builds eleven names, fa.txt to fk.txt, one more than the limit of ten.
            names[i] = "f" + (char) ('a' + i) + ".txt";
        }
        UploadFileAct pick = uploadPicker(files("teacher", 5), names);
        pick.findViewById(R.id.cb_all_choose).performClick();
        assertEquals("11", text(root(pick), R.id.tv_file_num));
        menu(pick, R.id.action_commit);
        waitForToast("一次最多共享10个文件");
        // Over the limit, commit shows a toast and starts no screen.
        assertEquals(null, shadowOf(pick).getNextStartedActivity());
    }

    @Test
    public void downloadAFileToOpenItWithAnAppForItsKindAndGetRewarded() throws Exception {
        FileListAct act = files("teacher", 5);
        View mine = page(act, 0);
        row(mine, "教学计划.docx").findViewById(R.id.ll_content).performClick();
        // Opening a file is asynchronous, so the wait lasts until a viewer intent has been
        // recorded.
        waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent open = nextStarted(act);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
        // The ACTION_VIEW intent carries a content URI under the app's FileProvider authority,
        // plus the MIME type the app picked for the file.
        assertEquals("com.raltaria.DeafSchool.fileprovider", open.getData().getAuthority());
        // The file is downloaded into a "file" subdirectory of external storage, and its content
        // is read straight from there.
        assertEquals("2025-2026学年第一学期语文教学计划：每周五课时，第十周期中复习。", read(new FileInputStream(
                new File(Environment.getExternalStorageDirectory(), "file/教学计划.docx"))));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A rewards row keyed by "DownloadFile:" plus the current date in yyyy-MM-dd form appears
        // after the download.
        waitUntil(() -> Db.find("rewards", "key", "DownloadFile:" + today) != null);

        row(mine, "通讯录.vcf").findViewById(R.id.ll_content).performClick();
        // The vcf file gives the "please install a suitable app" toast and no intent.
        waitForToast("无法打开，请安装相应的软件！");

        row(page(act, 1), "手语词汇").findViewById(R.id.ll_content).performClick();
        waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        // A file opened from the shared tab takes the same path and opens as text/plain.
        assertEquals("text/plain", nextStarted(act).getType());

        // Where no app takes a file's kind, the screens say so instead of stopping.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes the shadow application refuse any activity that nothing
        // installed resolves. Both tabs are then checked for the toast.
        row(mine, "教学计划.docx").findViewById(R.id.ll_content).performClick();
        waitForToast("无法打开，请安装相应的软件！");
        row(page(act, 1), "手语词汇").findViewById(R.id.ll_content).performClick();
        waitForToast("无法打开，请安装相应的软件！");
    }
}
