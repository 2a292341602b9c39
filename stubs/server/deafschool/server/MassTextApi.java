/*
 * Part of the server replacement (see MockServer): the calls of the app's mass texting area. A
 * mass text is kept in table groupMessages (id, sendMemberId, memberIds, content, createTime) and
 * told to each recipient's inbox.
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
    }
}
