/*
 * Part of the server replacement (see MockServer): the calls of the app's leave area: the kinds of
 * leave, my own records and those I entered for others (filtered by kinds, dates and person,
 * paged), one record, and entering, editing and deleting one. Records are kept in table
 * "leave_records" (Id, MemberId on leave, LeaveType, StartTime, EndTime, Days, Reason, Inputer,
 * HasCourse, CreateTime), the kinds in "leave_types".
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class LeaveApi {
    private static final String[] REQUIRED = {"MemberId", "LeaveType", "StartTime", "EndTime", "Days", "Inputer"};

    static void register() {
        MockServer.rest("GET", "Api/v1/LeaveType", req -> {
            JsonObject data = new JsonObject();
            data.add("Types", Db.array(Db.table("leave_types")));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/LeaveRecord/{memberId}/Mys", req -> MockServer.ret(true, "", page(req, "MemberId", 0)));
        MockServer.rest("GET", "Api/v1/LeaveRecord/{memberId}/MyInputs",
                req -> MockServer.ret(true, "", page(req, "Inputer", req.intParam("levelMemberId", 0))));
        MockServer.rest("GET", "Api/v1/LeaveRecord/{id}", req -> {
            JsonObject row = Db.find("leave_records", "Id", req.param("id"));
            return row == null ? MockServer.ret(false, "请假记录不存在", null) : MockServer.ret(true, "", detail(row));
        });
        MockServer.rest("POST", "Api/v1/LeaveRecord", req -> {
            String refused = refuse(req);
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("MemberId", req.param("MemberId"));
            row.addProperty("Inputer", req.param("Inputer"));
            row.addProperty("CreateTime", Db.now());
            fill(row, req);
            Db.insert("leave_records", "Id", row);
            Db.notify(req.param("MemberId"), 6, Db.str(Db.user(req.param("Inputer")), "name") + "为您录入了"
                    + typeName(row) + "：" + req.param("StartTime") + " 至 " + req.param("EndTime"));
            return MockServer.ret(true, "录入成功", Db.str(row, "Id"));
        });
        MockServer.rest("PATCH", "Api/v1/LeaveRecord", req -> {
            JsonObject row = Db.find("leave_records", "Id", req.param("Id"));
            String refused = row == null ? "请假记录不存在" : refuse(req);
            if (refused == null && !Db.str(row, "Inputer").equals(req.param("Inputer"))) {
                refused = "只有录入人可以修改";
            }
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            row.addProperty("MemberId", req.param("MemberId"));
            fill(row, req);
            return MockServer.ret(true, "修改成功", null);
        });
        MockServer.rest("DELETE", "Api/v1/{memberId}/LeaveRecord/{id}", req -> {
            JsonObject row = Db.find("leave_records", "Id", req.param("id"));
            if (row == null) {
                return MockServer.ret(false, "请假记录不存在", null);
            }
            if (!Db.str(row, "Inputer").equals(req.param("memberId"))) {
                return MockServer.ret(false, "只有录入人可以删除", null);
            }
            Db.table("leave_records").remove(row);
            return MockServer.ret(true, "删除成功", null);
        });
    }

    /** Why a record's fields can't be taken, or null. */
    private static String refuse(Req req) {
        for (String field : REQUIRED) {
            if (req.param(field) == null || req.param(field).isEmpty()) {
                return "缺少" + field;
            }
        }
        if (Db.user(req.param("MemberId")) == null || Db.find("leave_types", "Id", req.param("LeaveType")) == null) {
            return "请假人或请假类型不存在";
        }
        try {
            return Double.parseDouble(req.param("Days")) <= 0 ? "请假天数有误" : null;
        } catch (NumberFormatException e) {
            return "请假天数有误";
        }
    }

    private static void fill(JsonObject row, Req req) {
        for (String field : new String[]{"LeaveType", "StartTime", "EndTime", "Days"}) {
            row.addProperty(field, req.param(field));
        }
        row.addProperty("Reason", req.param("Reason") == null ? "" : req.param("Reason"));
        row.addProperty("HasCourse", Boolean.parseBoolean(req.param("HasCourse")));
    }

    /**
     * One page, latest first, of the records whose field (person on leave, or inputter) is the
     * asking member, of the kinds asked (ids joined by commas) and overlapping the dates asked.
     */
    private static JsonObject page(Req req, String whose, int levelMemberId) {
        String types = req.param("type");
        String start = req.param("startTime");
        String end = req.param("endTime");
        List<JsonObject> rows = Db.where("leave_records", r -> Db.str(r, whose).equals(req.param("memberId"))
                && (levelMemberId == 0 || Db.str(r, "MemberId").equals(String.valueOf(levelMemberId)))
                && (types == null || Arrays.asList(types.split(",")).contains(Db.str(r, "LeaveType")))
                && (start == null || Db.str(r, "EndTime").compareTo(start) >= 0)
                && (end == null || Db.str(r, "StartTime").compareTo(end) <= 0));
        rows.sort(Comparator.comparing((JsonObject r) -> Db.str(r, "StartTime")).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject r : Db.page(rows, req.intParam("pageNo", 1), req.intParam("limit", 10))) {
            records.add(detail(r));
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", rows.size());
        data.add("Records", records);
        return data;
    }

    private static String typeName(JsonObject row) {
        return Db.str(Db.find("leave_types", "Id", Db.str(row, "LeaveType")), "Name");
    }

    private static String avatar(JsonObject user) {
        String avatar = Db.str(user, "avatar");
        return avatar.isEmpty() ? null : avatar;
    }

    static JsonObject detail(JsonObject row) {
        JsonObject member = Db.user(Db.str(row, "MemberId"));
        JsonObject inputer = Db.user(Db.str(row, "Inputer"));
        JsonObject d = new JsonObject();
        for (String field : new String[]{"Id", "MemberId", "LeaveType", "StartTime", "EndTime", "Days", "Reason"}) {
            d.addProperty(field, Db.str(row, field));
        }
        d.addProperty("HasCourse", row.get("HasCourse").getAsBoolean());
        d.addProperty("LeaveTypeName", typeName(row));
        d.addProperty("MemberName", Db.str(member, "name"));
        d.addProperty("MemberAvatar", avatar(member));
        d.addProperty("InputerName", Db.str(inputer, "name"));
        d.addProperty("InputerAvatar", avatar(inputer));
        d.addProperty("InputTime", Db.str(row, "CreateTime"));
        return d;
    }
}
