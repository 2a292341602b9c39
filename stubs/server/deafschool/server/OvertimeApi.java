/*
 * Part of the server replacement (see MockServer): the calls of the app's overtime area: my
 * requests between two dates, the kinds of overtime, the people to pick (edu00037), applying,
 * editing, withdrawing, and the approver's lists and decisions. Requests are kept in table
 * "overtimes" (ApprovalStatus 0 pending, 1 approved, 2 refused), the kinds in "overtime_types".
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class OvertimeApi {
    private static final String[] REQUIRED = {"StartTime", "EndTime", "Days", "OvertimeType", "Reason", "MemberId", "Approver"};

    static void register() {
        MockServer.legacy("edu00037", req -> {
            String userId = Db.str(req.data, "user_id");
            if (Db.user(userId) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            String keywords = Db.str(req.data, "keywords");
            JsonArray people = new JsonArray();
            for (JsonObject u : Db.where("users", u -> Db.str(u, "type").equals("teacher")
                    && !Db.str(u, "user_id").equals(userId) && Db.str(u, "name").contains(keywords))) {
                JsonObject p = new JsonObject();
                p.addProperty("user_id", Db.str(u, "user_id"));
                p.addProperty("user_name", Db.str(u, "name"));
                p.addProperty("avatar", avatar(u));
                people.add(p);
            }
            return MockServer.status(true, "", people);
        });
        MockServer.rest("GET", "Api/v1/WorkOvertimeType", req -> {
            JsonObject data = new JsonObject();
            data.add("Types", Db.array(Db.table("overtime_types")));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/WorkOvertime", req -> {
            String start = req.param("startTime");
            String end = req.param("endTime");
            List<JsonObject> rows = Db.where("overtimes", r -> Db.str(r, "MemberId").equals(req.param("memberId"))
                    && (start == null || Db.str(r, "StartTime").compareTo(start) >= 0)
                    && (end == null || Db.str(r, "StartTime").compareTo(end) <= 0));
            double approvedDays = 0;
            for (JsonObject r : rows) {
                if (Db.str(r, "ApprovalStatus").equals("1")) {
                    approvedDays += r.get("Days").getAsDouble();
                }
            }
            JsonObject data = page(rows, "StartTime", req);
            data.addProperty("TotalDays", approvedDays);
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/WorkOvertime/Audit", req -> {
            String keywords = req.param("keywords") == null ? "" : req.param("keywords");
            boolean pending = req.intParam("status", 0) == 0;
            return MockServer.ret(true, "", page(Db.where("overtimes", r -> Db.str(r, "Approver").equals(req.param("memberId"))
                    && Db.str(r, "ApprovalStatus").equals("0") == pending
                    && Db.str(Db.user(Db.str(r, "MemberId")), "name").contains(keywords)), "CreateTime", req));
        });
        MockServer.rest("GET", "Api/v1/WorkOvertime/{id}", req -> {
            JsonObject row = Db.find("overtimes", "Id", req.param("id"));
            return row == null ? MockServer.ret(false, "加班申请不存在", null) : MockServer.ret(true, "", detail(row));
        });
        MockServer.rest("POST", "Api/v1/WorkOvertime", req -> {
            JsonObject body = req.json();
            String refused = refuse(body);
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("MemberId", Db.str(body, "MemberId"));
            row.addProperty("DepartmentName", Db.str(body, "DepartmentName"));
            row.addProperty("Approver", Db.str(body, "Approver"));
            row.addProperty("ApprovalStatus", 0);
            row.addProperty("ApprovalTime", "");
            row.addProperty("CreateTime", Db.now());
            fill(row, body);
            Db.insert("overtimes", "Id", row);
            Db.notify(Db.str(row, "Approver"), 5, Db.str(Db.user(Db.str(row, "MemberId")), "name") + "提交了加班申请，请审批");
            return MockServer.ret(true, "申请成功", Db.str(row, "Id"));
        });
        MockServer.rest("PATCH", "Api/v1/WorkOvertime", req -> {
            JsonObject body = req.json();
            JsonObject row = Db.find("overtimes", "Id", Db.str(body, "Id"));
            String refused = row == null ? "加班申请不存在" : refuse(body);
            if (refused == null && !Db.str(row, "Approver").equals(Db.str(body, "MemberId"))) {
                refused = "只有审批人可以修改";
            }
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            fill(row, body);
            return MockServer.ret(true, "修改成功", Db.str(row, "Id"));
        });
        MockServer.rest("DELETE", "Api/v1/{memberId}/WorkOvertime/{id}", req -> {
            JsonObject row = Db.find("overtimes", "Id", req.param("id"));
            if (row == null || !Db.str(row, "MemberId").equals(req.param("memberId"))) {
                return MockServer.ret(false, "加班申请不存在", null);
            }
            if (!Db.str(row, "ApprovalStatus").equals("0")) {
                return MockServer.ret(false, "已审批的申请不能撤销", null);
            }
            Db.table("overtimes").remove(row);
            return MockServer.ret(true, "撤销成功", null);
        });
        MockServer.rest("PATCH", "Api/v1/WorkOvertime/Audit", req -> {
            JsonObject row = Db.find("overtimes", "Id", req.param("Id"));
            if (row == null || !Db.str(row, "Approver").equals(req.param("Auditor"))) {
                return MockServer.ret(false, "没有待您审批的此项申请", null);
            }
            if (!Db.str(row, "ApprovalStatus").equals("0")) {
                return MockServer.ret(false, "该申请已审批", null);
            }
            boolean agreed = req.intParam("AuditResult", 0) == 1;
            row.addProperty("ApprovalStatus", agreed ? 1 : 2);
            row.addProperty("ApprovalTime", Db.now());
            Db.notify(Db.str(row, "MemberId"), 4, "您" + Db.str(row, "StartTime") + "起的加班申请" + (agreed ? "已通过" : "被拒绝"));
            return MockServer.ret(true, "审批成功", null);
        });
    }

    private static String avatar(JsonObject user) {
        String avatar = Db.str(user, "avatar");
        return avatar.isEmpty() ? null : avatar;
    }

    /** Why a request's fields can't be taken, or null. */
    private static String refuse(JsonObject body) {
        for (String field : REQUIRED) {
            if (Db.str(body, field).isEmpty()) {
                return "缺少" + field;
            }
        }
        if (Db.user(Db.str(body, "Approver")) == null || Db.find("overtime_types", "Id", Db.str(body, "OvertimeType")) == null) {
            return "审批人或加班类型不存在";
        }
        try {
            return Double.parseDouble(Db.str(body, "Days")) < 0.5 ? "加班时长0.5天起算" : null;
        } catch (NumberFormatException e) {
            return "加班天数有误";
        }
    }

    /** The fields that the applicant and, later, the approver may set. */
    private static void fill(JsonObject row, JsonObject body) {
        for (String field : new String[]{"StartTime", "EndTime", "OvertimeType", "Reason"}) {
            row.addProperty(field, Db.str(body, field));
        }
        row.addProperty("Days", Double.parseDouble(Db.str(body, "Days")));
        row.add("CopyTo", body.has("CopyTo") && body.get("CopyTo").isJsonArray() ? body.get("CopyTo") : new JsonArray());
    }

    /** One page of rows, newest first by the given field, as TotalCount and Records. */
    private static JsonObject page(List<JsonObject> rows, String newestBy, Req req) {
        rows.sort(Comparator.comparing((JsonObject r) -> Db.str(r, newestBy)).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject r : Db.page(rows, req.intParam("pageNo", 1), req.intParam("limit", 10))) {
            records.add(detail(r));
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", rows.size());
        data.add("Records", records);
        return data;
    }

    static JsonObject detail(JsonObject row) {
        JsonObject member = Db.user(Db.str(row, "MemberId"));
        JsonObject approver = Db.user(Db.str(row, "Approver"));
        JsonObject d = new JsonObject();
        for (String field : new String[]{"Id", "CreateTime", "StartTime", "EndTime", "OvertimeType", "DepartmentName", "Reason", "ApprovalTime"}) {
            d.addProperty(field, Db.str(row, field));
        }
        d.addProperty("Days", row.get("Days").getAsDouble());
        d.addProperty("OvertimeTypeName", Db.str(Db.find("overtime_types", "Id", Db.str(row, "OvertimeType")), "Name"));
        d.addProperty("MemberName", Db.str(member, "name"));
        d.addProperty("MemberAvatar", avatar(member));
        d.addProperty("Approver", Integer.parseInt(Db.str(row, "Approver")));
        d.addProperty("ApproverName", Db.str(approver, "name"));
        d.addProperty("ApproverAvatar", avatar(approver));
        d.addProperty("ApprovalStatus", row.get("ApprovalStatus").getAsInt());
        JsonArray copyTo = new JsonArray();
        for (JsonElement id : row.getAsJsonArray("CopyTo")) {
            JsonObject copyer = Db.user(id.getAsString());
            JsonObject c = new JsonObject();
            c.addProperty("CopyTo", id.getAsInt());
            c.addProperty("CopyerName", Db.str(copyer, "name"));
            c.addProperty("CopyerAvatar", avatar(copyer));
            copyTo.add(c);
        }
        d.add("CopyToList", copyTo);
        return d;
    }
}
