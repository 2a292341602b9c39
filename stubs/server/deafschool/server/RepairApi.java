/*
 * Part of the server replacement (see MockServer): the calls of the app's repairs area. Repairs are
 * kept in table "repairs" (MemberId the applicant, RepairmanId, FilesId the photos; Status 0
 * pending, 1 in hand, 2 done, 3 evaluated, -1 deleted; the evaluation as Score, Evaluate and
 * EvaluateFilesId), the messages left on them in "repair_messages" (ReadIds: who has read one).
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class RepairApi {
    private static final String[] REQUIRED = {"Address", "DepartmentName", "ContactNumber", "Content", "Remark", "RepairmanId"};
    private static final String[] DETAIL = {"Id", "Address", "DepartmentName", "ContactNumber", "Content", "Remark",
            "CreateTime", "ProcessStartTime", "ProcessEndTime"};

    static void register() {
        MockServer.legacy("edu00035", req -> {
            if (Db.user(Db.str(req.data, "user_id")) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            JsonArray people = new JsonArray();
            for (JsonObject u : Db.where("users", u -> Db.str(u, "weixiu").equals("1"))) {
                JsonObject p = new JsonObject();
                p.addProperty("user_id", Db.str(u, "user_id"));
                p.addProperty("user_name", Db.str(u, "name"));
                p.addProperty("avatar", avatar(u));
                people.add(p);
            }
            return MockServer.status(true, "", people);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/Repair", req -> {
            String who = req.intParam("type", 0) == 1 ? "RepairmanId" : "MemberId";
            List<JsonObject> rows = Db.where("repairs", r -> Db.str(r, who).equals(req.param("memberId")) && status(r) >= 0);
            rows.sort(Comparator.comparing((JsonObject r) -> Db.str(r, "CreateTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject r : Db.page(rows, req.intParam("pageNo", 1), req.intParam("limit", 10))) {
                list.add(detail(r, req.param("memberId")));
            }
            return MockServer.ret(true, "", page(rows.size(), list));
        });
        MockServer.rest("POST", "Api/v1/{memberId}/Repair", req -> {
            JsonObject body = req.json();
            JsonObject member = Db.user(req.param("memberId"));
            for (String field : REQUIRED) {
                if (Db.str(body, field).isEmpty()) {
                    return MockServer.ret(false, "缺少" + field, null);
                }
            }
            if (member == null || !Db.str(Db.user(Db.str(body, "RepairmanId")), "weixiu").equals("1")) {
                return MockServer.ret(false, "报修人或维修人员不存在", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("MemberId", req.param("memberId"));
            for (String field : REQUIRED) {
                row.addProperty(field, Db.str(body, field));
            }
            row.addProperty("Message", Db.str(body, "Message"));
            row.add("FilesId", body.has("FilesId") && body.get("FilesId").isJsonArray() ? body.get("FilesId") : new JsonArray());
            row.addProperty("Status", 0);
            row.addProperty("CreateTime", Db.now());
            Db.insert("repairs", "Id", row);
            Db.notify(Db.str(row, "RepairmanId"), 9, Db.str(member, "name") + "提交了报修：" + Db.str(row, "Content") + "，请处理");
            return MockServer.ret(true, "报修成功", Db.str(row, "Id"));
        });
        MockServer.rest("PATCH", "Api/v1/{memberId}/Repair", req -> {
            JsonObject row = Db.find("repairs", "Id", req.param("id"));
            int to = req.intParam("Status", 0);
            if (row == null || !Db.str(row, "RepairmanId").equals(req.param("memberId"))) {
                return MockServer.ret(false, "没有交给您的此项报修", null);
            }
            if (to != status(row) + 1 || (to != 1 && to != 2)) {
                return MockServer.ret(false, "报修状态已变更", null);
            }
            row.addProperty("Status", to);
            row.addProperty(to == 1 ? "ProcessStartTime" : "ProcessEndTime", Db.now());
            Db.notify(Db.str(row, "MemberId"), 9, "您报修的" + Db.str(row, "Content") + (to == 1 ? "已开始处理" : "已处理完成，请评价"));
            return MockServer.ret(true, to == 1 ? "开始处理" : "处理完成", null);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/Repair/{id}", req -> {
            JsonObject row = Db.find("repairs", "Id", req.param("id"));
            return row == null || status(row) < 0 ? MockServer.ret(false, "该维修项目已删除", null)
                    : MockServer.ret(true, "", detail(row, req.param("memberId")));
        });
        MockServer.rest("DELETE", "Api/v1/{memberId}/Repair", req -> {
            JsonObject row = Db.find("repairs", "Id", req.param("id"));
            if (row == null || status(row) < 0 || !party(row, req.param("memberId"))) {
                return MockServer.ret(false, "报修不存在", null);
            }
            if (status(row) < 2) {
                return MockServer.ret(false, "未处理完成的报修不能删除", null);
            }
            row.addProperty("Status", -1);
            return MockServer.ret(true, "删除成功", null);
        });
        MockServer.rest("POST", "Api/v1/Repair/{repairId}/Evaluate", req -> {
            JsonObject body = req.json();
            JsonObject row = Db.find("repairs", "Id", req.param("repairId"));
            int score = body.has("Score") ? body.get("Score").getAsInt() : 0;
            if (row == null || !Db.str(row, "MemberId").equals(Db.str(body, "MemberId")) || status(row) != 2) {
                return MockServer.ret(false, "没有待您评价的此项报修", null);
            }
            if (Db.str(body, "Content").isEmpty() || score < 1 || score > 5) {
                return MockServer.ret(false, "请评分并填写评价", null);
            }
            row.addProperty("Status", 3);
            row.addProperty("Score", score);
            row.addProperty("Evaluate", Db.str(body, "Content"));
            row.add("EvaluateFilesId", body.has("FilesId") && body.get("FilesId").isJsonArray() ? body.get("FilesId") : new JsonArray());
            return MockServer.ret(true, "评价成功", null);
        });
        MockServer.rest("GET", "Api/v1/Repair/{repairId}/Evaluate", req -> {
            JsonObject row = Db.find("repairs", "Id", req.param("repairId"));
            if (row == null || status(row) != 3) {
                return MockServer.ret(false, "该报修尚未评价", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Score", row.get("Score").getAsInt());
            data.addProperty("Content", Db.str(row, "Evaluate"));
            data.add("EvaluateImages", images(row.getAsJsonArray("EvaluateFilesId")));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/RepairMessage/{repairId}", req -> {
            String memberId = req.param("memberId");
            JsonObject repair = Db.find("repairs", "Id", req.param("repairId"));
            if (repair == null) {
                return MockServer.ret(false, "报修不存在", null);
            }
            List<JsonObject> rows = Db.where("repair_messages", m -> Db.str(m, "RepairId").equals(req.param("repairId")));
            rows.sort(Comparator.comparing((JsonObject m) -> Db.str(m, "CreateTime")).thenComparing(m -> Integer.parseInt(Db.str(m, "Id"))).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject m : Db.page(rows, req.intParam("pageNo", 1), req.intParam("limit", 10))) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", Db.str(m, "Id"));
                item.addProperty("MemberName", Db.str(Db.user(Db.str(m, "MemberId")), "name"));
                item.addProperty("IsRepairman", Db.str(m, "MemberId").equals(Db.str(repair, "RepairmanId")));
                item.addProperty("Content", Db.str(m, "Content"));
                item.addProperty("CreateTime", Db.str(m, "CreateTime"));
                list.add(item);
            }
            for (JsonObject m : rows) {
                if (!read(m, memberId)) {
                    m.getAsJsonArray("ReadIds").add(memberId);
                }
            }
            return MockServer.ret(true, "", page(rows.size(), list));
        });
        MockServer.rest("POST", "Api/v1/{memberId}/RepairMessage", req -> {
            JsonObject repair = Db.find("repairs", "Id", req.param("RepairId"));
            String content = req.param("Content") == null ? "" : req.param("Content").trim();
            if (repair == null || Db.user(req.param("memberId")) == null) {
                return MockServer.ret(false, "报修不存在", null);
            }
            if (content.isEmpty()) {
                return MockServer.ret(false, "请填写留言内容！", null);
            }
            JsonObject m = new JsonObject();
            m.addProperty("RepairId", Db.str(repair, "Id"));
            m.addProperty("MemberId", req.param("memberId"));
            m.addProperty("Content", content);
            m.addProperty("CreateTime", Db.now());
            JsonArray readIds = new JsonArray();
            readIds.add(req.param("memberId"));
            m.add("ReadIds", readIds);
            Db.insert("repair_messages", "Id", m);
            return MockServer.ret(true, "留言成功", null);
        });
    }

    private static int status(JsonObject repair) {
        return repair.get("Status").getAsInt();
    }

    private static boolean party(JsonObject repair, String memberId) {
        return Db.str(repair, "MemberId").equals(memberId) || Db.str(repair, "RepairmanId").equals(memberId);
    }

    private static boolean read(JsonObject message, String memberId) {
        for (JsonElement id : message.getAsJsonArray("ReadIds")) {
            if (id.getAsString().equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    private static String avatar(JsonObject user) {
        String avatar = Db.str(user, "avatar");
        return avatar.isEmpty() ? null : avatar;
    }

    private static JsonObject page(int total, JsonArray list) {
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", total);
        data.add("List", list);
        return data;
    }

    /** The photos of the given file ids, each with the URL it is served at. */
    private static JsonArray images(JsonArray fileIds) {
        JsonArray images = new JsonArray();
        for (JsonElement id : fileIds) {
            JsonObject file = Db.find("files", "id", id.getAsString());
            if (file != null) {
                JsonObject image = new JsonObject();
                image.addProperty("Id", id.getAsString());
                image.addProperty("RelativePath", Db.str(file, "url"));
                images.add(image);
            }
        }
        return images;
    }

    /** A repair as the list and the detail read it; HasNews: a message the member has not read. */
    static JsonObject detail(JsonObject row, String memberId) {
        JsonObject member = Db.user(Db.str(row, "MemberId"));
        JsonObject repairman = Db.user(Db.str(row, "RepairmanId"));
        JsonObject d = new JsonObject();
        for (String field : DETAIL) {
            d.addProperty(field, Db.str(row, field));
        }
        d.addProperty("Status", status(row));
        d.addProperty("MemberName", Db.str(member, "name"));
        d.addProperty("MemberAvatar", avatar(member));
        d.addProperty("RepairmanName", Db.str(repairman, "name"));
        d.addProperty("RepairmanAvatar", avatar(repairman));
        d.addProperty("HasNews", !Db.where("repair_messages", m -> Db.str(m, "RepairId").equals(Db.str(row, "Id")) && !read(m, memberId)).isEmpty());
        d.add("RepairImages", images(row.getAsJsonArray("FilesId")));
        return d;
    }
}
