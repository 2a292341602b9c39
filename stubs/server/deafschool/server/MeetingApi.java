/*
 * Part of the server replacement (see MockServer): the calls of the app's meetings area: the
 * meetings I started and those I am invited to, by keyword and page; creating (each participant
 * gets a notice, category 7), cancelling, a meeting's details, confirming attendance and signing in
 * with the meeting's code (its id, which the sponsor shows as a QR code). Meetings are kept in
 * table "meetings" (Status 0 cancelled, 1 held), each with its participants' rows in "Members".
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

class MeetingApi {
    private static final String[] REQUIRED = {"Theme", "StartTime", "EstimatedDuration", "MeetingType", "Address", "Content", "MemberId"};

    static void register() {
        MockServer.rest("GET", "Api/v1/{memberId}/Meeting/Mys", req -> list(req, m -> Db.str(m, "MemberId").equals(req.param("memberId"))));
        MockServer.rest("GET", "Api/v1/{memberId}/Meeting/Invitation", req -> list(req, m -> member(m, req.param("memberId")) != null));
        MockServer.rest("POST", "Api/v1/Meeting", req -> {
            for (String field : REQUIRED) {
                if (req.param(field) == null || req.param(field).isEmpty()) {
                    return MockServer.ret(false, "缺少" + field, null);
                }
            }
            JsonObject sponsor = Db.user(req.param("MemberId"));
            List<String> participants = req.params("Participants");
            if (sponsor == null || participants.isEmpty()) {
                return MockServer.ret(false, "请选择发起人和参会人员", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("Id", UUID.randomUUID().toString());
            for (String field : REQUIRED) {
                row.addProperty(field, req.param(field));
            }
            row.addProperty("MeetingType", req.intParam("MeetingType", 4));
            row.addProperty("NeedSign", Boolean.parseBoolean(req.param("NeedSign")));
            row.addProperty("Status", 1);
            row.addProperty("CreateTime", Db.now());
            JsonArray members = new JsonArray();
            for (String id : participants) {
                if (Db.user(id) == null) {
                    return MockServer.ret(false, "参会人员不存在", null);
                }
                JsonObject m = new JsonObject();
                m.addProperty("ParticipantId", Integer.parseInt(id));
                members.add(m);
            }
            row.add("Members", members);
            Db.table("meetings").add(row);
            for (String id : participants) {
                Db.notify(id, 7, Db.str(sponsor, "name") + "邀请您参加会议：" + req.param("Theme"));
            }
            return MockServer.ret(true, "提交成功", Db.str(row, "Id"));
        });
        MockServer.rest("PATCH", "Api/v1/{memberId}/Meeting/{id}/Cancel", req -> {
            JsonObject m = Db.find("meetings", "Id", req.param("id"));
            if (m == null || !Db.str(m, "MemberId").equals(req.param("memberId"))) {
                return MockServer.ret(false, "没有您发起的此会议", null);
            }
            m.addProperty("Status", 0);
            return MockServer.ret(true, "取消成功", null);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/Meeting/{id}", req -> {
            JsonObject m = Db.find("meetings", "Id", req.param("id"));
            boolean sponsor = m != null && Db.str(m, "MemberId").equals(req.param("memberId"));
            JsonObject me = member(m, req.param("memberId"));
            if (!sponsor && me == null) {
                return MockServer.ret(false, "会议不存在", null);
            }
            JsonObject data = new JsonObject();
            data.add("Detail", detail(m));
            data.addProperty("IsSponsor", sponsor);
            data.addProperty("IsConfirmed", flag(me, "IsConfirmed"));
            data.addProperty("IsSigned", flag(me, "IsSigned"));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("PATCH", "Api/v1/{memberId}/Meeting/{id}/Confirm", req -> mark(req, "IsConfirmed", "ConfirmationTime"));
        MockServer.rest("PATCH", "Api/v1/{memberId}/Meeting/{id}/Sign", req -> mark(req, "IsSigned", "SignTime"));
    }

    /** Sets a participant's flag and its time; one signs in only where the meeting asks for it. */
    private static JsonObject mark(Req req, String flag, String time) {
        JsonObject m = Db.find("meetings", "Id", req.param("id"));
        JsonObject me = member(m, req.param("memberId"));
        if (me == null) {
            return MockServer.ret(false, "您未受邀参加此会议", null);
        }
        if (Db.str(m, "Status").equals("0")) {
            return MockServer.ret(false, "会议已取消", null);
        }
        if (flag.equals("IsSigned") && !flag(m, "NeedSign")) {
            return MockServer.ret(false, "此会议无需签到", null);
        }
        me.addProperty(flag, true);
        me.addProperty(time, Db.now());
        return MockServer.ret(true, "", null);
    }

    private static JsonObject list(Req req, Predicate<JsonObject> mine) {
        String keywords = req.param("keywords") == null ? "" : req.param("keywords");
        List<JsonObject> rows = Db.where("meetings", m -> mine.test(m) && Db.str(m, "Theme").contains(keywords));
        rows.sort(Comparator.comparing((JsonObject m) -> Db.str(m, "CreateTime")).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject m : Db.page(rows, req.intParam("pageNo", 1), req.intParam("limit", 10))) {
            records.add(detail(m));
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", rows.size());
        data.add("Records", records);
        return MockServer.ret(true, "", data);
    }

    /** The participant's row of the meeting, or null. */
    static JsonObject member(JsonObject meeting, String memberId) {
        if (meeting != null) {
            for (JsonElement e : meeting.getAsJsonArray("Members")) {
                if (Db.str(e.getAsJsonObject(), "ParticipantId").equals(memberId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static boolean flag(JsonObject row, String field) {
        return row != null && row.has(field) && row.get(field).getAsBoolean();
    }

    private static String avatar(JsonObject user) {
        String avatar = Db.str(user, "avatar");
        return avatar.isEmpty() ? null : avatar;
    }

    /** A meeting as the app reads it, with its sponsor, its participants and their counts. */
    static JsonObject detail(JsonObject m) {
        JsonObject sponsor = Db.user(Db.str(m, "MemberId"));
        JsonObject d = new JsonObject();
        for (String field : new String[]{"Id", "Theme", "StartTime", "EstimatedDuration", "Address", "Content", "CreateTime"}) {
            d.addProperty(field, Db.str(m, field));
        }
        for (String field : new String[]{"Status", "MeetingType", "MemberId"}) {
            d.addProperty(field, Integer.parseInt(Db.str(m, field)));
        }
        d.addProperty("NeedSign", flag(m, "NeedSign"));
        d.addProperty("MemberName", Db.str(sponsor, "name"));
        d.addProperty("MemberAvatar", avatar(sponsor));
        JsonArray members = new JsonArray();
        int confirmed = 0;
        int signed = 0;
        for (JsonElement e : m.getAsJsonArray("Members")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject user = Db.user(Db.str(row, "ParticipantId"));
            JsonObject p = new JsonObject();
            p.addProperty("ParticipantId", row.get("ParticipantId").getAsInt());
            p.addProperty("ParticipantName", Db.str(user, "name"));
            p.addProperty("ParticipantAvatar", avatar(user));
            p.addProperty("IsConfirmed", flag(row, "IsConfirmed"));
            p.addProperty("ConfirmationTime", Db.str(row, "ConfirmationTime"));
            p.addProperty("IsSigned", flag(row, "IsSigned"));
            p.addProperty("SignTime", Db.str(row, "SignTime"));
            members.add(p);
            confirmed += flag(row, "IsConfirmed") ? 1 : 0;
            signed += flag(row, "IsSigned") ? 1 : 0;
        }
        d.addProperty("ParticipantsNumber", members.size());
        d.addProperty("ConfirmedNumber", confirmed);
        d.addProperty("SignedNumber", signed);
        d.add("MeetingMembers", members);
        return d;
    }
}
