/*
 * Part of the server replacement (see MockServer): the calls of the app's salary, awards,
 * questionnaires area: a month's salary (edu00019), the months paid (edu00040), a student's
 * awards in a semester (edu00029) and the questionnaires (Api/v1/{memberId}/Questionnaire).
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class SalaryApi {
    /** The row's groups of parts, in the order the app reads them: pay, deductions, pay, deductions. */
    private static final String[] GROUPS = {"fixed", "fixedDeduct", "perf", "perfDeduct"};

    static void register() {
        MockServer.legacy("edu00019", req -> {
            String userId = Db.str(req.data, "user_id");
            if (Db.user(userId) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            JsonArray groups = new JsonArray();
            List<JsonObject> rows = Db.where("salaries", r -> Db.str(r, "user_id").equals(userId)
                    && Db.str(r, "year").equals(Db.str(req.data, "year")) && Db.str(r, "mounth").equals(Db.str(req.data, "mounth")));
            if (!rows.isEmpty()) {
                JsonObject row = rows.get(0);
                double[] sums = new double[GROUPS.length];
                for (int i = 0; i < GROUPS.length; i++) {
                    JsonArray parts = new JsonArray();
                    for (Map.Entry<String, JsonElement> part : row.getAsJsonObject(GROUPS[i]).entrySet()) {
                        sums[i] += part.getValue().getAsDouble();
                        parts.add(part(part.getKey(), part.getValue().getAsDouble()));
                    }
                    groups.add(group(parts));
                }
                double should = sums[0] + sums[2], deducted = sums[1] + sums[3], tax = row.get("tax").getAsDouble();
                JsonArray totals = new JsonArray();
                totals.add(part("实发金额", should - deducted - tax));
                totals.add(part("应发金额", should));
                totals.add(part("代扣合计", deducted));
                totals.add(part("应缴税", tax));
                groups.add(group(totals));
            }
            return MockServer.status(true, "", groups);
        });
        MockServer.legacy("edu00040", req -> {
            String userId = Db.str(req.data, "user_id");
            if (Db.user(userId) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            List<JsonObject> months = new ArrayList<>();
            for (JsonObject row : Db.where("salaries", r -> Db.str(r, "user_id").equals(userId))) {
                JsonObject month = new JsonObject();
                month.addProperty("year", Db.str(row, "year"));
                month.addProperty("mounth", Db.str(row, "mounth"));
                months.add(month);
            }
            months.sort((a, b) -> Integer.compare(Db.monthIndex(b), Db.monthIndex(a)));
            int pageNo = Math.max(1, intOf(req.data, "nowpage")), limit = intOf(req.data, "pageNum");
            JsonObject answer = MockServer.status(true, "", Db.page(months, pageNo, limit));
            answer.addProperty("next", limit > 0 && pageNo * limit < months.size() ? "1" : "0");
            return answer;
        });
        MockServer.legacy("edu00029", req -> {
            String userId = Db.str(req.data, "user_id");
            if (Db.user(userId) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            return MockServer.status(true, "", Db.where("awards", r -> Db.str(r, "user_id").equals(userId)
                    && Db.str(r, "semester_id").equals(Db.str(req.data, "semester_id"))));
        });
        MockServer.rest("GET", "Api/v1/{memberId}/Questionnaire", req -> {
            String memberId = req.param("memberId");
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            String title = req.param("title") == null ? "" : req.param("title");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : Db.where("questionnaires", r -> Db.str(r, "title").contains(title))) {
                JsonArray answered = row.getAsJsonArray("answered");
                JsonObject q = new JsonObject();
                q.addProperty("id", Db.str(row, "id"));
                q.addProperty("title", Db.str(row, "title"));
                q.addProperty("answerNumber", answered.size());
                q.addProperty("endTime", Db.str(row, "endTime"));
                q.addProperty("isAnswered", answered.contains(new JsonPrimitive(memberId)));
                found.add(0, q);
            }
            JsonObject data = new JsonObject();
            data.add("questionnaires", Db.array(Db.page(found, req.intParam("pageNo", 1), req.intParam("limit", 0))));
            return MockServer.ret(true, "", data);
        });
    }

    private static JsonObject part(String name, double amount) {
        JsonObject part = new JsonObject();
        part.addProperty("name", name);
        part.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
        return part;
    }

    private static JsonObject group(JsonArray parts) {
        JsonObject group = new JsonObject();
        group.add("data", parts);
        return group;
    }

    private static int intOf(JsonObject data, String field) {
        try {
            return Integer.parseInt(Db.str(data, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
