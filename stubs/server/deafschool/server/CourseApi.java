/*
 * Part of the server replacement (see MockServer): the calls of the app's timetable area. Lessons
 * (table "lessons": class_id, teacher_id, week 1..7 from Monday, lorder, course_name) are answered
 * as seven days from Monday, each day's lessons in period order.
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class CourseApi {
    static void register() {
        MockServer.legacy("edu00002", req -> {
            JsonObject user = Db.user(Db.str(req.data, "user_id"));
            if (user == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            String id = Db.str(user, "user_id");
            JsonObject data = new JsonObject();
            data.addProperty("role", Db.str(user, "m_leader").equals("1") ? "2" : "1");
            data.add("lesson", week(l -> Db.str(l, "teacher_id").equals(id), "class_name"));
            return MockServer.status(true, "", data);
        });
        MockServer.legacy("edu00026", req -> {
            JsonObject user = Db.user(Db.str(req.data, "user_id"));
            if (user == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            String classId = Db.str(user, "class_id");
            return MockServer.status(true, "", week(l -> Db.str(l, "class_id").equals(classId), "realname"));
        });
        MockServer.legacy("edu00005", req -> {
            String classId = Db.str(req.data, "class_id");
            return Db.find("classes", "id", classId) == null
                    ? MockServer.status(false, "班级不存在", null)
                    : MockServer.status(true, "", week(l -> Db.str(l, "class_id").equals(classId), "realname"));
        });
        MockServer.legacy("edu00041", req -> {
            String keywords = Db.str(req.data, "keywords");
            JsonArray teachers = new JsonArray();
            for (JsonObject u : Db.where("users", u -> Db.str(u, "type").equals("teacher") && Db.str(u, "name").contains(keywords))) {
                JsonObject t = new JsonObject();
                t.addProperty("user_id", Db.str(u, "user_id"));
                t.addProperty("realname", Db.str(u, "name"));
                t.addProperty("avatar", Db.str(u, "avatar"));
                teachers.add(t);
            }
            return MockServer.status(true, "", teachers);
        });
        MockServer.legacy("edu00004", req -> {
            String keywords = Db.str(req.data, "keywords");
            JsonArray classes = new JsonArray();
            for (JsonObject c : Db.where("classes", c -> Db.str(c, "name").contains(keywords))) {
                JsonObject o = new JsonObject();
                o.addProperty("class_id", Db.str(c, "id"));
                o.addProperty("class_name", Db.str(c, "name"));
                classes.add(o);
            }
            return MockServer.status(true, "", classes);
        });
    }

    /**
     * The matching lessons as seven days, each {"week_data": [...]}; "class_name" or "realname"
     * says whom each lesson is with.
     */
    private static JsonArray week(Predicate<JsonObject> test, String with) {
        JsonArray[] days = new JsonArray[7];
        JsonArray week = new JsonArray();
        for (int i = 0; i < 7; i++) {
            days[i] = new JsonArray();
            JsonObject day = new JsonObject();
            day.add("week_data", days[i]);
            week.add(day);
        }
        List<JsonObject> lessons = Db.where("lessons", test);
        lessons.sort(Comparator.comparingInt(l -> Integer.parseInt(Db.str(l, "lorder"))));
        for (JsonObject l : lessons) {
            JsonObject row = new JsonObject();
            row.addProperty("lorder", Db.str(l, "lorder"));
            row.addProperty("course_name", Db.str(l, "course_name"));
            row.addProperty(with, with.equals("realname")
                    ? Db.str(Db.user(Db.str(l, "teacher_id")), "name")
                    : Db.str(Db.find("classes", "id", Db.str(l, "class_id")), "name"));
            days[Integer.parseInt(Db.str(l, "week")) - 1].add(row);
        }
        return week;
    }
}
