/*
 * Part of the server replacement (see MockServer): the calls of the app's 我的 area: contact
 * details (edu00023/24/25), a student's teachers (edu00031, table "class_teachers"), the points
 * balance and its bills (gains from table "rewards", exchanges from table "exchanges").
 */
package deafschool.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MineApi {
    static void register() {
        change("edu00023", "tel");
        change("edu00024", "mobile");
        change("edu00025", "email");
        MockServer.legacy("edu00031", req -> {
            JsonObject student = Db.user(Db.str(req.data, "user_id"));
            if (student == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            String keywords = Db.str(req.data, "keywords").trim();
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonObject row : Db.where("class_teachers", r -> Db.str(r, "class_id").equals(Db.str(student, "class_id")))) {
                JsonObject user = Db.user(Db.str(row, "user_id"));
                if (Db.str(user, "name").contains(keywords) || Db.str(row, "course_name").contains(keywords)) {
                    JsonObject teacher = new JsonObject();
                    teacher.addProperty("teauser_id", Db.str(user, "user_id"));
                    teacher.addProperty("name", Db.str(user, "name"));
                    teacher.addProperty("avatar", Db.str(user, "avatar"));
                    teacher.addProperty("course_name", Db.str(row, "course_name"));
                    teachers.add(teacher);
                }
            }
            return MockServer.status(true, "", teachers);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/Wallet/Integral", req -> {
            String memberId = req.param("memberId");
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("available", points(bills("rewards", memberId)) - points(bills("exchanges", memberId)));
            return MockServer.ret(true, "", data);
        });
        MockServer.rest("GET", "Api/v1/{memberId}/WalletBill", req -> {
            String memberId = req.param("memberId");
            int billType = req.intParam("billType", 0);
            if (Db.user(memberId) == null) {
                return MockServer.ret(false, "用户不存在", null);
            }
            if (billType != 1 && billType != 2) {
                return MockServer.ret(false, "账单类型错误", null);
            }
            List<JsonObject> bills = bills(billType == 1 ? "rewards" : "exchanges", memberId);
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", bills.size());
            data.add("bills", Db.array(Db.page(bills, req.intParam("pageNo", 1), req.intParam("limit", 10))));
            return MockServer.ret(true, "", data);
        });
    }

    /** Changes one contact field of the user's row, so later log-ins return the new value. */
    private static void change(String reqCode, String field) {
        MockServer.legacy(reqCode, req -> {
            JsonObject user = Db.user(Db.str(req.data, "user_id"));
            String value = Db.str(req.data, field).trim();
            if (user == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            if (value.isEmpty()) {
                return MockServer.status(false, "内容不能为空", null);
            }
            if (field.equals("email") && !value.matches("[^@\\s]+@[^@\\s]+")) {
                return MockServer.status(false, "邮箱格式不正确", null);
            }
            synchronized (Db.class) {
                user.addProperty(field, value);
            }
            return MockServer.status(true, "修改成功", null);
        });
    }

    /** The member's rows of a bill table, newest first. */
    private static List<JsonObject> bills(String table, String memberId) {
        List<JsonObject> rows = Db.where(table, r -> Db.str(r, "memberId").equals(memberId));
        rows.sort((a, b) -> Db.str(b, "createTime").compareTo(Db.str(a, "createTime")));
        return rows;
    }

    private static int points(List<JsonObject> rows) {
        int sum = 0;
        for (JsonObject row : rows) {
            sum += row.get("points").getAsInt();
        }
        return sum;
    }
}
