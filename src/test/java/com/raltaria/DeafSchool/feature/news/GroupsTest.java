/*
 * Exercises group chat through Robolectric: listing groups, opening conversations, creating a
 * group with an avatar, and inviting, removing, leaving and dissolving. Server state lives in the
 * in-process Db tables, chiefly memberGroups, whose memberIds arrays the members helper reads to
 * check what each action changed. openMembers logs in, asks RongIM to start a group chat, starts
 * the ConversationActivity the manifest resolves, and opens the member grid from the toolbar.
 * Other screens are reached by taking the next intent a click started and starting it by hand.
 * Each helper's steps must run in order, since each reads the intent the previous click produced.
 */
package com.raltaria.DeafSchool.feature.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaria.DeafSchool.AppTestBase;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.GroupBean;
import com.raltaria.DeafSchool.feature.MainActivity;
import com.raltaria.DeafSchool.feature.news.act.ConversationActivity;
import com.raltaria.DeafSchool.feature.news.act.CreateGroupActivity;
import com.raltaria.DeafSchool.feature.news.act.DeleteGroupMemberActivity;
import com.raltaria.DeafSchool.feature.news.act.FriendInfoActivity;
import com.raltaria.DeafSchool.feature.news.act.GroupActivity;
import com.raltaria.DeafSchool.feature.news.act.GroupMemberActivity;
import com.raltaria.DeafSchool.feature.news.act.InviteGroupMemberActivity;
import com.raltaria.DeafSchool.feature.news.act.SearchActivity;

import deafschool.server.Db;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class GroupsTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static String members(String groupId) {
        // Returns the serialized JSON array, e.g. ["1","3"]. Db.find gives null for a group that
        // no longer exists, so this throws NullPointerException after a group is dissolved.
        return Db.find("memberGroups", "id", groupId).get("memberIds").toString();
    }

    /** The conversation screen, started by the intent RongIM sent, as the manifest resolves it. */
    private static ConversationActivity conversation(Intent intent) {
        // Resolving through the package manager checks that the manifest routes RongIM's implicit
        // intent to ConversationActivity, not just that the class can start.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return start(ConversationActivity.class, intent);
    }

    /** Group {@code id}'s members as {@code user} sees them, opened from its conversation screen. */
    private static GroupMemberActivity openMembers(String user, String id, String title, int tiles) {
        loginAs(user);
        // startGroupChat starts from the application context, so its intent is taken from the
        // application's shadow rather than from an activity.
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), id, title);
        ConversationActivity chat = conversation(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(title, text(chat, R.id.tv_title));
        // Menu item id 0 opens the member grid; a private chat has no menu items at all.
        toolbar(chat).getMenu().performIdentifierAction(0, 0);
        GroupMemberActivity members = start(GroupMemberActivity.class, nextStarted(chat));
        GridView grid = members.findViewById(R.id.gv);
        // tiles counts members plus the extra tiles the user may see. For the creator of group 2,
        // three members plus add and remove make 5. For a non-creator of group 1, two members plus
        // add make 3.
        waitUntil(() -> grid.getCount() == tiles);
        return members;
    }

    private static Intent tapTile(GroupMemberActivity members, int position) {
        GridView grid = members.findViewById(R.id.gv);
        // No view is passed; the position alone picks which tile's action runs.
        grid.performItemClick(null, position, 0);
        return nextStarted(members);
    }

    private static GroupActivity openGroups(String user) {
        loginAs(user);
        MainActivity main = start(MainActivity.class);
        tab(main, "消息").findViewById(R.id.rl_group).performClick();
        return start(GroupActivity.class, nextStarted(main));
    }

    private static CreateGroupActivity pickAvatar(GroupActivity groups) throws Exception {
        // The picker reads from the public Pictures folder. A three-byte file is enough, because
        // only its name and upload are checked.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "team.png").toPath(), new byte[]{1, 2, 3});
        toolbar(groups).getMenu().performIdentifierAction(R.id.action_add, 0);
        CreateGroupActivity create = start(CreateGroupActivity.class, nextStarted(groups));
        create.findViewById(R.id.ll_avatar).performClick();
        idle();
        // Item 0 of the avatar dialog is chosen. Waiting for a non-empty fileId means the upload
        // has answered before the caller submits.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> !create.fileId.isEmpty());
        return create;
    }

    private static void commit(CreateGroupActivity create, String name) {
        ((EditText) create.findViewById(R.id.ed_creatgroup_name)).setText(name);
        create.findViewById(R.id.btn_creatgroup_commit).performClick();
        // idle runs the click handler's validation, so the caller's toast wait sees its outcome.
        idle();
    }

    private static void confirmExit(GroupMemberActivity members) {
        toolbar(members).getMenu().performIdentifierAction(R.id.action_exit, 0);
        // The latest dialog is the exit confirmation, and its message is checked before confirming
        // so a different dialog is not accepted.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出并删除该群？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void seeMyGroupChatsAndOpenOne() {
        GroupActivity groups = openGroups("teacher");
        ListView list = groups.findViewById(R.id.lv);
        waitUntil(() -> list.getCount() == 2);
        // Position 1 is the second of the teacher's two groups.
        assertEquals("一年级一班家校群", ((GroupBean.DataEntity.GroupsEntity) list.getItemAtPosition(1)).getGroupName());
        list.performItemClick(list.getChildAt(1), 1, 0);
        ConversationActivity chat = conversation(nextStarted(groups));
        assertEquals("一年级一班家校群", text(chat, R.id.tv_title));
        // A group conversation gets the members menu item that openMembers relies on.
        assertEquals("群成员", toolbar(chat).getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void chatPrivatelyFromAPersonsPage() {
        loginAs("teacher");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("id", "2");
        FriendInfoActivity friend = start(FriendInfoActivity.class, intent);
        waitUntil(() -> text(friend, R.id.tv_name).equals("李红梅"));
        friend.findViewById(R.id.btn_chat).performClick();
        ConversationActivity chat = conversation(nextStarted(friend));
        assertEquals("李红梅", text(chat, R.id.tv_title));
        // A private chat has no menu, so there is no members entry to open.
        assertEquals(0, toolbar(chat).getMenu().size());
    }

    @Test
    public void createAGroupWithAnUploadedAvatar() throws Exception {
        GroupActivity groups = openGroups("teacher2");
        ListView list = groups.findViewById(R.id.lv);
        // teacher2 starts with one group, so the new group makes two.
        waitUntil(() -> list.getCount() == 1);
        CreateGroupActivity create = pickAvatar(groups);
        ((CheckBox) create.findViewById(R.id.cb_agree)).setChecked(true);
        commit(create, "数学教研组");
        waitForToast("创建成功");
        // The create screen returns result code 20 on success. Feeding the same code back to
        // GroupActivity through receiveResult is what makes its list reload.
        assertEquals(20, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());
        shadowOf(groups).receiveResult(new Intent(groups, CreateGroupActivity.class), 20, null);
        waitUntil(() -> list.getCount() == 2);
        GroupBean.DataEntity.GroupsEntity group = (GroupBean.DataEntity.GroupsEntity) list.getItemAtPosition(1);
        assertEquals("数学教研组", group.getGroupName());
        // The avatar URL ends with the uploaded file's name.
        assertTrue(group.getGroupAvatar().endsWith("/team.png"));
        // The new group holds only its creator, id "2".
        assertEquals("[\"2\"]", members(group.getGroupId()));
    }

    @Test
    public void creatingAGroupNeedsTheTermsANameOf2To16AndAnAvatar() throws Exception {
        GroupActivity groups = openGroups("teacher");
        toolbar(groups).getMenu().performIdentifierAction(R.id.action_add, 0);
        CreateGroupActivity bare = start(CreateGroupActivity.class, nextStarted(groups));
        commit(bare, "数学教研组");
        waitForToast("请同意服务申明");
        ((CheckBox) bare.findViewById(R.id.cb_agree)).setChecked(true);
        // " 数 " is three characters with its spaces yet still fails the minimum, so the name is
        // checked without surrounding spaces.
        commit(bare, " 数 ");
        waitForToast("群名称至少2个字");
        commit(bare, "数学教研组");
        waitForToast("请选择群头像");

        CreateGroupActivity create = pickAvatar(groups);
        ((CheckBox) create.findViewById(R.id.cb_agree)).setChecked(true);
        // Seventeen characters, one over the limit.
        commit(create, "一二三四五六七八九十一二三四五六七");
        waitForToast("群名称2 - 16 个字");
        // The table still holds its three groups, so no rejected submission reached the server.
        assertEquals(3, Db.table("memberGroups").size());
    }

    @Test
    public void theCreatorSeesMembersWithAddAndRemoveTilesOthersOnlyAdd() {
        GroupMemberActivity members = openMembers("teacher", "2", "一年级一班家校群", 5);
        GridView grid = members.findViewById(R.id.gv);
        assertEquals("李小红", ((TextView) grid.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("添加", ((TextView) grid.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("删除", ((TextView) grid.getChildAt(4).findViewById(R.id.tv_name)).getText().toString());

        openMembers("teacher2", "1", "教务处工作群", 3);
    }

    @Test
    public void inviteMembersByTickingContactsOrBySearch() {
        // Group 1 has two members, so the creator sees four tiles and tile 2 is add.
        GroupMemberActivity members = openMembers("teacher", "1", "教务处工作群", 4);
        InviteGroupMemberActivity invite = start(InviteGroupMemberActivity.class, tapTile(members, 2));
        ExpandableListView list = invite.findViewById(R.id.elv);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 5);
        toolbar(invite).getMenu().performIdentifierAction(R.id.action_finish, 0);
        // Finishing with nothing ticked only shows a toast; the screen stays open.
        waitForToast("请先选择需要邀请的群成员");
        childRow(list, 3, 0).findViewById(R.id.cbox).performClick();
        idle();
        // The finish title counts the ticked people, 完成(1) after one tick.
        assertEquals("完成(1)", toolbar(invite).getMenu().getItem(0).getTitle().toString());
        toolbar(invite).getMenu().performIdentifierAction(R.id.action_finish, 0);
        waitForToast("邀请成功");
        assertTrue(invite.isFinishing());
        // Ticking the first person of group 3 appended id "3".
        assertEquals("[\"1\",\"2\",\"3\"]", members("1"));
        GridView grid = members.findViewById(R.id.gv);
        // The grid grows to five tiles, three members plus add and remove, without reopening.
        waitUntil(() -> grid.getCount() == 5);

        // With three members, add has moved to tile 3.
        InviteGroupMemberActivity again = start(InviteGroupMemberActivity.class, tapTile(members, 3));
        again.findViewById(R.id.ll_search).performClick();
        SearchActivity search = start(SearchActivity.class, nextStarted(again));
        EditText field = search.findViewById(R.id.et_search);
        field.setText("孙");
        pressEnter(field);
        ListView found = search.findViewById(R.id.lv);
        waitUntil(() -> found.getCount() == 1);
        found.getChildAt(0).findViewById(R.id.cbox).performClick();
        // In invite mode, cancelling a search that has a ticked person sends the invite at once
        // and finishes the invite screen.
        search.findViewById(R.id.tv_cancel).performClick();
        waitForToast("邀请成功");
        assertTrue(again.isFinishing());
        assertEquals("[\"1\",\"2\",\"3\",\"9\"]", members("1"));
    }

    @Test
    public void theCreatorRemovesMembers() {
        GroupMemberActivity members = openMembers("teacher", "2", "一年级一班家校群", 5);
        // Tile 4 is remove for the three-member group 2.
        DeleteGroupMemberActivity delete = start(DeleteGroupMemberActivity.class, tapTile(members, 4));
        ListView list = delete.findViewById(R.id.lv);
        // The remove list shows all three members, owner included.
        waitUntil(() -> list.getCount() == 3);
        toolbar(delete).getMenu().performIdentifierAction(R.id.action_finish, 0);
        waitForToast("请选择需要删除的群成员");
        // Row 0 is the owner. Ticking it is allowed, but finishing is refused with a toast.
        list.getChildAt(0).findViewById(R.id.cbox).performClick();
        toolbar(delete).getMenu().performIdentifierAction(R.id.action_finish, 0);
        waitForToast("不能删除群主");
        // Unticking the owner and ticking row 2 leaves one person, so the counter reads 完成(1).
        list.getChildAt(0).findViewById(R.id.cbox).performClick();
        list.getChildAt(2).findViewById(R.id.cbox).performClick();
        idle();
        assertEquals("完成(1)", toolbar(delete).getMenu().getItem(0).getTitle().toString());
        toolbar(delete).getMenu().performIdentifierAction(R.id.action_finish, 0);
        waitForToast("删除成员成功");
        // Id "2" has been removed from group 2 on the server.
        assertEquals("[\"1\",\"3\"]", members("2"));
        GridView grid = members.findViewById(R.id.gv);
        waitUntil(() -> grid.getCount() == 4);
    }

    @Test
    public void leaveAGroupOrDissolveOwnClearsTheConversation() {
        // teacher2's group list is opened first so it can be watched emptying after the leave.
        GroupActivity groups = openGroups("teacher2");
        ListView list = groups.findViewById(R.id.lv);
        waitUntil(() -> list.getCount() == 1);
        GroupMemberActivity members = openMembers("teacher2", "1", "教务处工作群", 3);
        confirmExit(members);
        waitForToast("删除成功");
        assertTrue(members.isFinishing());
        assertEquals("[\"1\"]", members("1"));
        // iv_no appears once the list has reloaded with no groups.
        waitUntil(() -> groups.findViewById(R.id.iv_no).isShown());
        // Seeded with a non-null placeholder, so assertNull passes only if onSuccess actually ran
        // with null. The array lets the anonymous callback write to a local.
        Conversation[] left = {new Conversation("")};
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, "1", new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                left[0] = conversation;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        assertNull(left[0]);

        // teacher created group 2, so confirming the exit deletes the whole group record instead
        // of one membership.
        confirmExit(openMembers("teacher", "2", "一年级一班家校群", 5));
        waitForToast("删除成功");
        assertNull(Db.find("memberGroups", "id", "2"));
    }

    @Test
    public void aRefusedLeaveShowsTheServersMessageAndStays() {
        GroupMemberActivity members = openMembers("teacher2", "1", "教务处工作群", 3);
        // Drops index 1, teacher2's "2" entry in group 1, behind the screen's back so the server
        // refuses the exit.
        Db.find("memberGroups", "id", "1").get("memberIds").getAsJsonArray().remove(1);
        confirmExit(members);
        waitForToast("你不在该群");
        // A refused exit leaves the member screen open.
        assertFalse(members.isFinishing());
    }
}
