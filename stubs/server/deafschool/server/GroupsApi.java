/*
 * Part of the server replacement (see MockServer): the calls of the app's group chats area, kept in
 * table memberGroups (id, name, avatar, creatorId, memberIds, createTime): a member's groups with
 * their members (GroupsAndMembers) and one group's members, by name if asked (MemberGroup/{groupId}).
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
