/*
 * Part of the server replacement (see MockServer): the calls of the app's group chats area, kept in
 * table memberGroups (id, name, avatar, creatorId, memberIds, createTime): a member's groups with
 * their members (GroupsAndMembers) or alone ({memberId}/MemberGroup), one group's members, by name if
 * asked (MemberGroup/{groupId}), creating a group (POST), inviting (PATCH) and removing (DELETE)
 * members, and leaving a group, which dissolves it when its creator leaves.
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

class GroupsApi {
    static void register() {
        MockServer.rest("GET", "Api/v1/{memberId}/GroupsAndMembers", req -> {
            String memberId = req.param("memberId");
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : Db.where("memberGroups", g -> has(g, memberId))) {
                groups.add(ContactsApi.group(Db.str(g, "name"), ContactsApi.members(g.getAsJsonArray("memberIds"))));
            }
            return MockServer.ret(true, "", groups);
        });
        MockServer.rest("GET", "Api/v1/MemberGroup/{groupId}", req -> {
            JsonObject g = Db.find("memberGroups", "id", req.param("groupId"));
            if (g == null) {
                return MockServer.ret(false, "群不存在", null);
            }
            String name = req.param("name") == null ? "" : req.param("name");
            JsonArray list = new JsonArray();
            for (JsonObject u : ContactsApi.members(g.getAsJsonArray("memberIds"))) {
                if (Db.str(u, "name").contains(name)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("MemberId", Db.str(u, "user_id"));
                    m.addProperty("MemberName", Db.str(u, "name"));
                    m.addProperty("MemberAvatar", Db.str(u, "avatar"));
                    m.addProperty("IsCreator", Db.str(u, "user_id").equals(Db.str(g, "creatorId")));
                    list.add(m);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/MemberGroup", req -> {
            String memberId = req.param("memberId");
            JsonArray groups = new JsonArray();
            for (JsonObject g : Db.where("memberGroups", g -> has(g, memberId))) {
                JsonObject row = new JsonObject();
                row.addProperty("GroupId", Db.str(g, "id"));
                row.addProperty("GroupName", Db.str(g, "name"));
                row.addProperty("GroupAvatar", Db.str(g, "avatar"));
                groups.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("groups", groups);
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("POST", "Api/v1/MemberGroup", req -> {
            String memberId = req.param("MemberId");
            String name = req.param("GroupName");
            JsonObject file = Db.find("files", "id", req.param("FileId"));
            if (memberId == null || memberId.isEmpty() || name == null || name.isEmpty() || file == null) {
                return code("0000", "参数不能为空");
            }
            if (name.length() < 2 || name.length() > 16) {
                return code("0001", "群名称2 - 16 个字");
            }
            if (Db.user(memberId) == null) {
                return code("0002", "用户不存在");
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", name);
            g.addProperty("avatar", Db.str(file, "url"));
            g.addProperty("creatorId", memberId);
            JsonArray ids = new JsonArray();
            ids.add(memberId);
            g.add("memberIds", ids);
            g.addProperty("createTime", Db.now());
            return MockServer.ret(true, "创建成功", Db.insert("memberGroups", "id", g));
        });
        MockServer.rest("PATCH", "Api/v1/MemberGroup", req -> {
            JsonObject g = Db.find("memberGroups", "id", req.param("GroupId"));
            if (g == null) {
                return MockServer.ret(false, "群不存在", null);
            }
            for (String id : req.params("MemberIds")) {
                if (Db.user(id) == null) {
                    return MockServer.ret(false, "用户不存在", null);
                }
            }
            for (String id : req.params("MemberIds")) {
                if (!has(g, id)) {
                    g.getAsJsonArray("memberIds").add(id);
                }
            }
            return MockServer.ret(true, "邀请成功", null);
        });
        MockServer.rest("DELETE", "Api/v1/MemberGroup", req -> {
            JsonObject body = req.json();
            JsonObject g = Db.find("memberGroups", "id", Db.str(body, "GroupId"));
            if (g == null) {
                return MockServer.ret(false, "群不存在", null);
            }
            String creator = Db.str(g, "creatorId");
            if (!creator.equals(Db.str(body, "CurrentMemberId"))) {
                return MockServer.ret(false, "只有群主可以删除成员", null);
            }
            List<String> ids = new ArrayList<>();
            for (JsonElement id : body.getAsJsonArray("MemberIds")) {
                ids.add(id.getAsString());
            }
            if (ids.contains(creator)) {
                return MockServer.ret(false, "不能删除群主", null);
            }
            removeMembers(g, ids::contains);
            return MockServer.ret(true, "删除成员成功", null);
        });
        MockServer.rest("DELETE", "Api/v1/{memberId}/MemberGroup/{groupId}", req -> {
            String memberId = req.param("memberId");
            JsonObject g = Db.find("memberGroups", "id", req.param("groupId"));
            if (g == null || !has(g, memberId)) {
                return MockServer.ret(false, "你不在该群", null);
            }
            if (memberId.equals(Db.str(g, "creatorId"))) {
                Db.table("memberGroups").remove(g);
            } else {
                removeMembers(g, memberId::equals);
            }
            return MockServer.ret(true, "删除成功", null);
        });
    }

    private static void removeMembers(JsonObject group, Predicate<String> drop) {
        for (Iterator<JsonElement> it = group.getAsJsonArray("memberIds").iterator(); it.hasNext(); ) {
            if (drop.test(it.next().getAsString())) {
                it.remove();
            }
        }
    }

    /** An Api/v1 answer with one of the group calls' own failure codes. */
    private static JsonObject code(String returnCode, String msg) {
        JsonObject answer = MockServer.ret(false, msg, null);
        answer.addProperty("returnCode", returnCode);
        return answer;
    }

    static boolean has(JsonObject group, String memberId) {
        for (JsonElement id : group.getAsJsonArray("memberIds")) {
            if (id.getAsString().equals(memberId)) {
                return true;
            }
        }
        return false;
    }
}
