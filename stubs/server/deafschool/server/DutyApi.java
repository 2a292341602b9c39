/*
 * Part of the server replacement (see MockServer): the calls of the app's duty records area: the
 * kinds of duty (edu00032, table "duty_types"), the records by month and kinds, paged (edu00022),
 * entering one (edu00021), one record (edu00034) and revoking it (edu00030). A record is kept in
 * table "duty_records" (id, date, num = kind, todalduty = 总值班 id, late_study = the night study
 * person's name, patron and nightduty = ids as ",1,2,"); its people are told in their inbox.
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class DutyApi {
    static void register() {
        MockServer.legacy("edu00032", req -> Db.user(Db.str(req.data, "user_id")) == null
                ? MockServer.status(false, "用户不存在", null)
                : MockServer.status(true, "", Db.table("duty_types")));
        MockServer.legacy("edu00022", req -> {
            if (Db.user(Db.str(req.data, "user_id")) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            NoticeApi.seen(Db.str(req.data, "user_id"), 10);
            String month = Db.str(req.data, "date");
            List<String> kinds = Arrays.asList(Db.str(req.data, "num").split(","));
            List<JsonObject> rows = Db.where("duty_records", r -> Db.str(r, "date").startsWith(month)
                    && (kinds.get(0).isEmpty() || kinds.contains(Db.str(r, "num"))));
            rows.sort(Comparator.comparing((JsonObject r) -> Db.str(r, "date"))
                    .thenComparing(r -> Integer.parseInt(Db.str(r, "id"))).reversed());
            int page = Integer.parseInt(Db.str(req.data, "nowpage"));
            int limit = Integer.parseInt(Db.str(req.data, "pageNum"));
            JsonArray data = new JsonArray();
            for (JsonObject r : Db.page(rows, page, limit)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Db.str(r, "id"));
                row.addProperty("date", Db.str(r, "date"));
                row.addProperty("onduty_type", kind(r));
                row.addProperty("todalduty", Db.str(Db.user(Db.str(r, "todalduty")), "name"));
                data.add(row);
            }
            JsonObject answer = MockServer.status(true, "", data);
            answer.addProperty("next", page * limit < rows.size() ? "1" : "0");
            return answer;
        });
        MockServer.legacy("edu00021", req -> {
            String userId = Db.str(req.data, "user_id");
            if (Db.user(userId) == null || Db.user(Db.str(req.data, "todalduty")) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            if (Db.str(req.data, "date").isEmpty()) {
                return MockServer.status(false, "请选择值班日期", null);
            }
            if (Db.find("duty_types", "id", Db.str(req.data, "num")) == null) {
                return MockServer.status(false, "请选择值班类型", null);
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"date", "num", "todalduty", "late_study", "patron", "nightduty"}) {
                row.addProperty(field, Db.str(req.data, field));
            }
            Db.insert("duty_records", "id", row);
            Set<String> people = new LinkedHashSet<>(ids(row, "patron"));
            people.addAll(ids(row, "nightduty"));
            JsonObject night = Db.find("users", "name", Db.str(row, "late_study"));
            if (night != null) {
                people.add(Db.str(night, "user_id"));
            }
            people.remove(userId);
            for (String id : people) {
                Db.notify(id, 10, Db.str(Db.user(userId), "name") + "录入了" + Db.str(row, "date") + "的" + kind(row) + "，请按时到岗");
            }
            return MockServer.status(true, "录入成功", null);
        });
        MockServer.legacy("edu00034", req -> {
            JsonObject r = Db.find("duty_records", "id", Db.str(req.data, "id"));
            if (r == null) {
                return MockServer.status(false, "值班记录不存在", null);
            }
            String[] date = Db.str(r, "date").split("-");
            JsonObject data = new JsonObject();
            data.addProperty("year", date[0]);
            data.addProperty("month", date[1]);
            data.addProperty("day", date[2]);
            data.addProperty("onduty_type", kind(r));
            data.add("todalduty", people(Arrays.asList(Db.user(Db.str(r, "todalduty")))));
            data.add("late_study", people(Db.where("users", u -> Db.str(u, "name").equals(Db.str(r, "late_study")))));
            data.add("patron", people(users(ids(r, "patron"))));
            data.add("nightduty", people(users(ids(r, "nightduty"))));
            return MockServer.status(true, "", data);
        });
        MockServer.legacy("edu00030", req -> {
            JsonObject r = Db.find("duty_records", "id", Db.str(req.data, "onduty_id"));
            if (r == null) {
                return MockServer.status(false, "值班记录不存在", null);
            }
            if (!Db.str(r, "todalduty").equals(Db.str(req.data, "user_id"))) {
                return MockServer.status(false, "只有总值班可以撤销", null);
            }
            Db.table("duty_records").remove(r);
            return MockServer.status(true, "撤销成功", null);
        });
    }

    private static String kind(JsonObject record) {
        return Db.str(Db.find("duty_types", "id", Db.str(record, "num")), "name");
    }

    /** The ids of a field sent as ",1,2,". */
    private static List<String> ids(JsonObject record, String field) {
        List<String> ids = new ArrayList<>();
        for (String id : Db.str(record, field).split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static List<JsonObject> users(List<String> ids) {
        List<JsonObject> users = new ArrayList<>();
        for (String id : ids) {
            if (Db.user(id) != null) {
                users.add(Db.user(id));
            }
        }
        return users;
    }

    private static JsonArray people(List<JsonObject> users) {
        JsonArray people = new JsonArray();
        for (JsonObject u : users) {
            JsonObject p = new JsonObject();
            p.addProperty("realname", Db.str(u, "name"));
            p.addProperty("avatar", Db.str(u, "avatar").isEmpty() ? null : Db.str(u, "avatar"));
            people.add(p);
        }
        return people;
    }
}
