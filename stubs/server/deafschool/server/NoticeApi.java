/*
 * Part of the server replacement (see MockServer): the calls of the app's notice inbox (通知). The
 * notices that the other areas' actions leave (Db.notify) are kept in table "notices" (memberId,
 * category, content, createTime, read). The list behind each category is computed from that
 * area's own tables, and serving it marks the member's notices of the category read.
 */
package deafschool.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

class NoticeApi {
    /** The inbox's name of each category, by its number. */
    private static final String[] NAMES = {"", "", "", "", "加班", "加班审批", "请假", "会议通知", "周工作安排", "设备报修", "值班护导", "群发消息"};

    static void register() {
        MockServer.rest("GET", "Api/v1/{memberId}/Notice", req -> {
            List<JsonObject> notices = Db.where("notices", n -> Db.str(n, "memberId").equals(req.param("memberId")));
            notices.sort(Comparator.comparing((JsonObject n) -> Db.str(n, "createTime"))
                    .thenComparing(n -> Integer.parseInt(Db.str(n, "id"))).reversed());
            Map<Integer, JsonObject> byCategory = new LinkedHashMap<>();
            for (JsonObject n : notices) {
                int category = n.get("category").getAsInt();
                JsonObject row = byCategory.get(category);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("Category", category);
                    row.addProperty("Name", NAMES[category]);
                    row.addProperty("Content", Db.str(n, "content"));
                    row.addProperty("CreateTime", Db.str(n, "createTime"));
                    row.addProperty("UnreadCount", 0);
                    byCategory.put(category, row);
                }
                if (!n.get("read").getAsBoolean()) {
                    row.addProperty("UnreadCount", row.get("UnreadCount").getAsInt() + 1);
                }
            }
            JsonObject data = new JsonObject();
            data.add("List", Db.array(new ArrayList<>(byCategory.values())));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/UnReadCount", req -> MockServer.ret(true,
                String.valueOf(Db.where("notices", n -> Db.str(n, "memberId").equals(req.param("memberId")) && !n.get("read").getAsBoolean()).size()), null));
        list("WorkOvertime", 4, "ApprovalTime", m -> rows("overtimes",
                r -> Db.str(r, "MemberId").equals(m) && !Db.str(r, "ApprovalStatus").equals("0"), OvertimeApi::detail));
        list("WorkOvertimeAudit", 5, "CreateTime", m -> rows("overtimes",
                r -> Db.str(r, "Approver").equals(m) && Db.str(r, "ApprovalStatus").equals("0"), OvertimeApi::detail));
        list("LeaveRecord", 6, "InputTime", m -> rows("leave_records", r -> Db.str(r, "MemberId").equals(m), LeaveApi::detail));
        list("Meeting", 7, "CreateTime", m -> rows("meetings", r -> MeetingApi.member(r, m) != null, r -> meeting(r, m)));
        list("Scheduling", 8, "NoticeTime", m -> rows("plan_weeks",
                w -> PlanApi.weekRow(w, m).get("IsParticipate").getAsBoolean(), w -> week(w, m)));
        list("RepairProcess", 9, "CreateTime", m -> rows("repairs", r -> Db.str(r, "RepairmanId").equals(m), r -> RepairApi.detail(r, m)));
        list("RepairApply", 9, "CreateTime", m -> rows("repairs", r -> Db.str(r, "MemberId").equals(m), r -> RepairApi.detail(r, m)));
    }

    /** Marks the member's notices of the category read. */
    static void seen(String memberId, int category) {
        for (JsonObject n : Db.where("notices", n -> Db.str(n, "memberId").equals(memberId) && n.get("category").getAsInt() == category)) {
            n.addProperty("read", true);
        }
    }

    /** A notice list: one page, newest first by the given field, of the member's rows. */
    private static void list(String path, int category, String newestBy, Function<String, List<JsonObject>> rows) {
        MockServer.rest("GET", "Api/v1/{memberId}/Notice/" + path, req -> {
            String member = req.param("memberId");
            seen(member, category);
            List<JsonObject> all = rows.apply(member);
            all.sort(Comparator.comparing((JsonObject r) -> Db.str(r, newestBy)).reversed());
            JsonObject data = new JsonObject();
            data.addProperty("TotalCount", all.size());
            data.add("List", Db.array(Db.page(all, req.intParam("pageNo", 1), req.intParam("limit", 10))));
            return MockServer.ret(true, "", data);
        });
    }

    private static List<JsonObject> rows(String table, Predicate<JsonObject> test, Function<JsonObject, JsonObject> detail) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Db.where(table, test)) {
            out.add(detail.apply(r));
        }
        return out;
    }

    /** A meeting as the meeting notices read it, with the member's own confirmation and sign-in. */
    private static JsonObject meeting(JsonObject m, String memberId) {
        JsonObject row = MeetingApi.detail(m);
        JsonObject me = MeetingApi.member(m, memberId);
        row.addProperty("NoticeTime", Db.str(m, "StartTime").substring(0, 10));
        row.addProperty("IsSponsor", Db.str(m, "MemberId").equals(memberId));
        row.addProperty("IsConfirmed", MeetingApi.flag(me, "IsConfirmed"));
        row.addProperty("IsSigned", MeetingApi.flag(me, "IsSigned"));
        return row;
    }

    /** A week as the plan notices read it; NoticeTime: when the member's latest plan or remark of it was written. */
    private static JsonObject week(JsonObject week, String memberId) {
        JsonObject row = PlanApi.weekRow(week, memberId);
        row.addProperty("WeekId", Db.str(week, "Id"));
        row.addProperty("SemesterName", Db.str(Db.find("semesters", "semester_id", Db.str(week, "SemesterId")), "semester_name"));
        String latest = "";
        for (String table : new String[]{"plans", "plan_remarks"}) {
            for (JsonObject r : Db.where(table, r -> Db.str(r, "WeekId").equals(Db.str(week, "Id"))
                    && (Db.str(r, "CreateUserId").equals(memberId) || Db.str(r, "AuditUserId").equals(memberId)))) {
                latest = Db.str(r, "CreateTime").compareTo(latest) > 0 ? Db.str(r, "CreateTime") : latest;
            }
        }
        row.addProperty("NoticeTime", latest);
        return row;
    }
}
