/*
 * Part of the server replacement (see MockServer): the calls of the app's weekly work plan area
 * (周工作安排). Tables: plan_checkers (a semester's auditor), plan_weeks (Status 0 open, 1
 * published), plans and plan_remarks (Status 0 waiting, 1 passed, 2 refused), plan_duty (the
 * teachers on duty by day).
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class PlanApi {
    static void register() {
        MockServer.rest("GET", "Api/v1/Scheduling/Semesters", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject s : Db.table("semesters")) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", Db.str(s, "semester_id"));
                row.addProperty("SemesterName", Db.str(s, "semester_name"));
                data.add(row);
            }
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/Scheduling/PlanBaseInfo", req -> {
            JsonObject checker = Db.user(checkerOf(req.param("semesterId")));
            if (checker == null) {
                return MockServer.ret(false, "该学期未设置审核人", null);
            }
            JsonObject c = new JsonObject();
            c.addProperty("Id", Db.str(checker, "user_id"));
            c.addProperty("Name", Db.str(checker, "name"));
            c.addProperty("Avatar", Db.str(checker, "avatar").isEmpty() ? null : Db.str(checker, "avatar"));
            JsonObject data = new JsonObject();
            data.add("Checker", c);
            data.add("Weeks", Db.array(weeks(req.param("semesterId"), "", w -> Db.str(w, "Status").equals("0"))));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/Scheduling/Weeks", req -> {
            String member = req.param("memberId");
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject w : weeks(req.param("semesterId"), req.param("keyword"), w -> true)) {
                data.add(weekRow(w, member));
            }
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/Scheduling/IsChecker", req -> MockServer.ret(true, "",
                Db.find("plan_checkers", "checkerId", req.param("memberId")) != null));
        MockServer.rest("GET", "Api/v1/Scheduling/WeekDuty", req -> {
            JsonObject week = Db.find("plan_weeks", "Id", req.param("weekId"));
            if (week == null) {
                return MockServer.ret(false, "请选择周次", null);
            }
            if (!within(week, req.param("date"))) {
                JsonObject out = MockServer.ret(false, "所选时间不在该周内", null);
                out.addProperty("returnCode", "0001");
                return out;
            }
            return MockServer.ret(true, "", duty(req.param("date")));
        });
        MockServer.rest("GET", "Api/v1/Scheduling/{weekId}/Plans", req -> {
            JsonObject week = Db.find("plan_weeks", "Id", req.param("weekId"));
            if (week == null) {
                return MockServer.ret(false, "该周不存在", null);
            }
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject p : sorted(Db.where("plans", p -> inWeek(p, week) && Db.str(p, "Status").equals("1")))) {
                String date = Db.str(p, "Time").substring(0, 10);
                JsonObject day = days.get(date);
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("DayOfWeek", dayOfWeek(date));
                    day.addProperty("Date", date);
                    day.add("Plans", new JsonArray());
                    days.put(date, day);
                }
                day.getAsJsonArray("Plans").add(p);
            }
            List<String> remarks = new ArrayList<>();
            for (JsonObject r : Db.where("plan_remarks", r -> inWeek(r, week) && Db.str(r, "Status").equals("1"))) {
                remarks.add(Db.str(r, "Remark"));
            }
            JsonObject data = new JsonObject();
            data.add("Plans", Db.array(new ArrayList<>(days.values())));
            data.addProperty("Remark", remarks.isEmpty() ? null : String.join("\n", remarks));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/Plan/MyPlans", req -> {
            JsonObject week = Db.find("plan_weeks", "Id", req.param("weekId"));
            if (week == null) {
                return MockServer.ret(false, "该周不存在", null);
            }
            String member = req.param("memberId");
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject p : sorted(Db.where("plans", p -> inWeek(p, week) && concerns(p, member)))) {
                JsonObject row = p.deepCopy();
                row.addProperty("DayOfWeek", dayOfWeek(Db.str(p, "Time")));
                plans.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("Plans", Db.array(plans));
            data.add("Remarks", Db.array(Db.where("plan_remarks", r -> inWeek(r, week) && concerns(r, member))));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("PATCH", "Api/v1/Plan/Publish", req -> {
            JsonObject week = Db.find("plan_weeks", "Id", req.param("WeekId"));
            if (week == null) {
                return MockServer.ret(false, "该周不存在", null);
            }
            if (!checkerOf(Db.str(week, "SemesterId")).equals(req.param("MemberId"))) {
                return MockServer.ret(false, "您不是审核人，不能发布", null);
            }
            if (Db.str(week, "Status").equals("1")) {
                return MockServer.ret(false, "本周已发布", null);
            }
            week.addProperty("Status", 1);
            return MockServer.ret(true, "发布成功", null);
        });
        serve("Plan", "plans", "PlanId", "工作安排", new String[]{"Time", "Content", "Position", "Department"});
        serve("PlanRemark", "plan_remarks", "PlanRemarkId", "备注", new String[]{"Remark"});
    }

    /** Create, read, delete, audit and edit, the same for plans and remarks. */
    private static void serve(String path, String table, String idField, String what, String[] fields) {
        MockServer.rest("POST", "Api/v1/" + path, req -> {
            JsonObject body = req.json();
            JsonObject author = Db.user(Db.str(body, "CreateUserId"));
            JsonObject week = Db.find("plan_weeks", "Id", Db.str(body, "WeekId"));
            String refused = author == null ? "用户不存在" : week == null ? "请选择周次"
                    : Db.user(Db.str(body, "AuditUserId")) == null ? "请选择审核人" : check(week, body, fields);
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"SemesterId", "WeekId", "AuditUserId", "AuditUserName", "CreateUserId"}) {
                row.addProperty(f, Db.str(body, f));
            }
            for (String f : fields) {
                row.addProperty(f, Db.str(body, f));
            }
            row.addProperty("CreateUserName", Db.str(author, "name"));
            row.addProperty("Status", 0);
            row.addProperty("AuditRemark", "");
            row.addProperty("CreateTime", Db.now());
            if (row.has("Time")) {
                addDuty(row);
            }
            Db.insert(table, "Id", row);
            Db.notify(Db.str(row, "AuditUserId"), 8, Db.str(author, "name") + "提交了" + Db.str(week, "WeekName") + "的" + what + "，请审核");
            return MockServer.ret(true, "提交成功", null);
        });
        MockServer.rest("GET", "Api/v1/" + path + "/{id}", req -> {
            JsonObject row = Db.find(table, "Id", req.param("id"));
            return row == null ? MockServer.ret(false, what + "不存在", null) : MockServer.ret(true, "", row);
        });
        MockServer.rest("DELETE", "Api/v1/" + path, req -> {
            JsonObject body = req.json();
            JsonObject row = Db.find(table, "Id", Db.str(body, idField));
            String refused = row == null ? what + "不存在"
                    : !Db.str(body, "MemberId").equals(Db.str(row, "CreateUserId")) ? "只能删除自己提交的" + what
                    : published(row) ? "本周已发布，不能修改" : null;
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            Db.table(table).remove(row);
            return MockServer.ret(true, "删除成功", null);
        });
        MockServer.rest("PATCH", "Api/v1/" + path + "/Audit", req -> {
            JsonObject row = Db.find(table, "Id", req.param(idField));
            int status = req.intParam("Status", 0);
            String reason = req.param("AuditRemark") == null ? "" : req.param("AuditRemark").trim();
            String refused = row == null ? what + "不存在"
                    : !Db.str(row, "AuditUserId").equals(req.param("MemberId")) ? "您不是该" + what + "的审核人"
                    : status != 1 && status != 2 ? "审核结果有误"
                    : status == 2 && reason.isEmpty() ? "请填写拒绝原因" : null;
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            row.addProperty("Status", status);
            row.addProperty("AuditRemark", status == 2 ? reason : "");
            JsonObject week = Db.find("plan_weeks", "Id", Db.str(row, "WeekId"));
            Db.notify(Db.str(row, "CreateUserId"), 8, "您提交的" + Db.str(week, "WeekName") + "的" + what
                    + (status == 1 ? "已通过审核" : "未通过审核：" + reason));
            return MockServer.ret(true, "操作成功", null);
        });
        MockServer.rest("PATCH", "Api/v1/" + path + "/{id}", req -> {
            JsonObject body = req.json();
            JsonObject row = Db.find(table, "Id", req.param("id"));
            String member = Db.str(body, "MemberId");
            JsonObject week = row == null ? null : Db.find("plan_weeks", "Id", Db.str(row, "WeekId"));
            String refused = row == null ? what + "不存在"
                    : !member.equals(Db.str(row, "CreateUserId")) && !member.equals(Db.str(row, "AuditUserId")) ? "只能修改自己提交或审核的" + what
                    : check(week, body, fields);
            if (refused != null) {
                return MockServer.ret(false, refused, null);
            }
            for (String f : fields) {
                row.addProperty(f, Db.str(body, f));
            }
            if (row.has("Time")) {
                addDuty(row);
            }
            if (member.equals(Db.str(row, "CreateUserId")) && !member.equals(Db.str(row, "AuditUserId"))) {
                row.addProperty("Status", 0);
                row.addProperty("AuditRemark", "");
                Db.notify(Db.str(row, "AuditUserId"), 8, Db.str(row, "CreateUserName") + "修改了" + Db.str(week, "WeekName") + "的" + what + "，请审核");
            }
            return MockServer.ret(true, "修改成功", null);
        });
    }

    /** A week as the member sees it: its plans' audit counts and whether the member takes part. */
    static JsonObject weekRow(JsonObject week, String member) {
        JsonObject row = week.deepCopy();
        int[] counts = new int[3];
        List<JsonObject> mine = Db.where("plans", p -> inWeek(p, week) && concerns(p, member));
        for (JsonObject p : mine) {
            counts[p.get("Status").getAsInt()]++;
        }
        row.addProperty("NeedAuditCount", counts[0]);
        row.addProperty("AuditPassCount", counts[1]);
        row.addProperty("AuditRejectCount", counts[2]);
        row.addProperty("IsParticipate", !mine.isEmpty()
                || !Db.where("plan_remarks", r -> inWeek(r, week) && concerns(r, member)).isEmpty());
        return row;
    }

    /** Why a plan or remark may not be written into the week, or null. */
    private static String check(JsonObject week, JsonObject body, String[] fields) {
        if (Db.str(week, "Status").equals("1")) {
            return "本周已发布，不能修改";
        }
        for (String f : fields) {
            if (Db.str(body, f).trim().isEmpty()) {
                return "请填写完整";
            }
        }
        return body.has("Time") && !within(week, Db.str(body, "Time")) ? "所选时间不在该周内" : null;
    }

    private static String checkerOf(String semesterId) {
        JsonObject row = Db.find("plan_checkers", "semesterId", semesterId);
        return row == null ? "" : Db.str(row, "checkerId");
    }

    private static List<JsonObject> weeks(String semesterId, String keyword, Predicate<JsonObject> test) {
        List<JsonObject> out = Db.where("plan_weeks", w -> Db.str(w, "SemesterId").equals(semesterId)
                && (keyword == null || Db.str(w, "WeekName").contains(keyword)) && test.test(w));
        out.sort(Comparator.comparingInt(w -> w.get("WeekIndex").getAsInt()));
        return out;
    }

    private static boolean inWeek(JsonObject row, JsonObject week) {
        return Db.str(row, "WeekId").equals(Db.str(week, "Id"));
    }

    private static boolean concerns(JsonObject row, String member) {
        return Db.str(row, "CreateUserId").equals(member) || Db.str(row, "AuditUserId").equals(member);
    }

    private static boolean published(JsonObject row) {
        return Db.str(Db.find("plan_weeks", "Id", Db.str(row, "WeekId")), "Status").equals("1");
    }

    /** Whether a time (yyyy-MM-dd HH:mm) falls in the week, its bounds included. */
    private static boolean within(JsonObject week, String time) {
        return time != null && time.length() >= 10 && time.compareTo(Db.str(week, "StartDate")) >= 0
                && time.compareTo(Db.str(week, "EndDate")) <= 0;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows) {
        rows.sort(Comparator.comparing(r -> Db.str(r, "Time")));
        return rows;
    }

    private static String dayOfWeek(String time) {
        try {
            return new SimpleDateFormat("EEEE", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd").parse(time));
        } catch (ParseException e) {
            return "";
        }
    }

    /** The teachers on duty the day of the time. */
    private static JsonObject duty(String time) {
        JsonObject row = Db.find("plan_duty", "date", time.substring(0, 10));
        JsonObject out = new JsonObject();
        out.addProperty("DutyTeacher", Db.str(row, "dutyTeacher"));
        out.addProperty("SupervisorTeacher", Db.str(row, "supervisorTeacher"));
        out.addProperty("NightTeacher", Db.str(row, "nightTeacher"));
        return out;
    }

    private static void addDuty(JsonObject plan) {
        for (Map.Entry<String, JsonElement> e : duty(Db.str(plan, "Time")).entrySet()) {
            plan.add(e.getKey(), e.getValue());
        }
    }
}
