/*
 * Part of the server replacement (see MockServer): the calls of the app's mass texting area. A
 * mass text is kept in table groupMessages (id, sendMemberId, memberIds, content, createTime) and
 * told to each recipient's inbox. Deleting hides it for that member alone (deletedIds): from the
 * sender's sent list or from one recipient's received list.
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MassTextApi {
    static void register() {
        MockServer.rest("POST", "Api/v1/GroupMessage/Send", req -> {
            String sender = req.param("SendMemberId");
            String content = req.param("Content") == null ? "" : req.param("Content").trim();
            List<String> ids = req.params("MemberIds");
            if (Db.user(sender) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            if (content.isEmpty()) {
                return MockServer.ret(false, "群发内容不能为空", null);
            }
            if (ids.isEmpty()) {
                return MockServer.ret(false, "请先选择群发人员", null);
            }
            JsonArray memberIds = new JsonArray();
            for (String id : ids) {
                if (Db.user(id) == null) {
                    return MockServer.ret(false, "用户不存在", null);
                }
                memberIds.add(id);
            }
            JsonObject row = new JsonObject();
            row.addProperty("sendMemberId", sender);
            row.add("memberIds", memberIds);
            row.addProperty("content", content);
            row.addProperty("createTime", Db.now());
            Db.insert("groupMessages", "id", row);
            for (String id : ids) {
                Db.notify(id, 11, content);
            }
            return MockServer.ret(true, "消息已发送", null);
        });
        MockServer.rest("GET", "Api/v1/GroupMessage/TeacherNotices", req -> list(req, true));
        MockServer.rest("GET", "Api/v1/GroupMessage/StudentNotices", req -> list(req, false));
        MockServer.rest("DELETE", "Api/v1/GroupMessage/{messageId}", req -> {
            String member = req.param("memberId");
            JsonObject row = Db.find("groupMessages", "id", req.param("messageId"));
            if (row == null || has(row, "deletedIds", member)) {
                return MockServer.ret(false, "消息不存在", null);
            }
            if (!Db.str(row, "sendMemberId").equals(member) && !has(row, "memberIds", member)) {
                return MockServer.ret(false, "无权删除该消息", null);
            }
            if (!row.has("deletedIds")) {
                row.add("deletedIds", new JsonArray());
            }
            row.getAsJsonArray("deletedIds").add(member);
            return MockServer.ret(true, "删除成功", null);
        });
    }

    /** One page, newest first, of what the member sent (sent) or received, less what the member deleted. */
    private static JsonObject list(Req req, boolean sent) {
        String member = req.param("memberId");
        if (Db.user(member) == null) {
            return MockServer.ret(false, "用户不存在", null);
        }
        if (!sent) {
            NoticeApi.seen(member, 11);
        }
        List<JsonObject> rows = Db.where("groupMessages", r -> !has(r, "deletedIds", member)
                && (sent ? Db.str(r, "sendMemberId").equals(member) : has(r, "memberIds", member)));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject r : Db.page(rows, req.intParam("pageNo", 1), req.intParam("limit", 10))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Db.str(r, "id"));
            o.addProperty("content", Db.str(r, "content"));
            o.addProperty("createTime", Db.str(r, "createTime"));
            if (sent) {
                List<String> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (JsonElement id : r.getAsJsonArray("memberIds")) {
                    ids.add(id.getAsString());
                    names.add(Db.str(Db.user(id.getAsString()), "name"));
                }
                o.addProperty("recieveIds", String.join(",", ids));
                o.addProperty("recieveNames", String.join(",", names));
            } else {
                o.addProperty("sendMemberName", Db.str(Db.user(Db.str(r, "sendMemberId")), "name"));
            }
            data.add(o);
        }
        return MockServer.ret(true, "", data);
    }

    private static boolean has(JsonObject row, String field, String memberId) {
        return row.has(field) && row.getAsJsonArray(field).contains(new JsonPrimitive(memberId));
    }
}
