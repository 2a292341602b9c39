/*
 * Part of the server replacement (see MockServer): the calls of the app's student information, scoring, gradebook area.
 * Tables: class_teachers (who teaches which class), study_styles (a class's study-style scores for
 * a month), student_scores (a student's scores per subject and semester), gradebooks (a student's
 * record for a semester).
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudentsApi {
    private static final String[] DETAIL_FIELDS = {"avatar", "gender", "name", "age", "stunu", "address", "certno",
            "g1name", "g1title", "g1tel", "g1work"};
    private static final String[] STYLE_FIELDS = {"discipline", "homework", "attitude"};
    private static final String[] GRADEBOOK_FIELDS = {"position", "school_days", "sick_days", "leave_days", "truancy_days", "opinion"};

    static void register() {
        MockServer.legacy("edu00006", req -> {
            String userId = Db.str(req.data, "user_id");
            if (Db.user(userId) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            JsonArray classes = new JsonArray();
            for (JsonObject c : Db.table("classes")) {
                String classId = Db.str(c, "id");
                if (Db.str(c, "teacherId").equals(userId) || !Db.where("class_teachers",
                        t -> Db.str(t, "user_id").equals(userId) && Db.str(t, "class_id").equals(classId)).isEmpty()) {
                    classes.add(classRow(c));
                }
            }
            JsonObject data = new JsonObject();
            data.add("students", classes);
            return MockServer.status(true, "", data);
        });
        MockServer.legacy("edu00016", req -> {
            if (Db.user(Db.str(req.data, "user_id")) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            JsonArray classes = new JsonArray();
            for (JsonObject c : Db.table("classes")) {
                classes.add(classRow(c));
            }
            JsonObject data = new JsonObject();
            data.add("list", classes);
            return MockServer.status(true, "", data);
        });
        MockServer.legacy("edu00038", req -> {
            String classId = Db.str(req.data, "class_id");
            if (Db.find("classes", "id", classId) == null) {
                return MockServer.status(false, "班级不存在", null);
            }
            JsonArray students = new JsonArray();
            for (JsonObject u : Db.where("users", u -> Db.str(u, "type").equals("student") && Db.str(u, "class_id").equals(classId))) {
                JsonObject s = new JsonObject();
                s.addProperty("user_id", Db.str(u, "user_id"));
                s.addProperty("name", Db.str(u, "name"));
                students.add(s);
            }
            return MockServer.status(true, "", students);
        });
        MockServer.legacy("edu00007", req -> {
            JsonObject student = student(Db.str(req.data, "user_id"));
            if (student == null) {
                return MockServer.status(false, "学生不存在", null);
            }
            JsonObject data = new JsonObject();
            for (String field : DETAIL_FIELDS) {
                data.addProperty(field, Db.str(student, field));
            }
            try {
                data.addProperty("birth", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(Db.str(student, "birth")).getTime() / 1000));
            } catch (java.text.ParseException e) {
                data.addProperty("birth", "0");
            }
            return MockServer.status(true, "", data);
        });
        MockServer.legacy("edu00008", req -> {
            if (student(Db.str(req.data, "user_id")) == null) {
                return MockServer.status(false, "学生不存在", null);
            }
            JsonArray grades = new JsonArray();
            for (JsonObject s : scores(Db.str(req.data, "user_id"), Db.str(req.data, "semester_id"))) {
                JsonObject g = new JsonObject();
                g.addProperty("course_name", Db.str(s, "course_name"));
                g.addProperty("score", String.valueOf(overall(s)));
                grades.add(g);
            }
            return MockServer.status(true, "", grades);
        });
        MockServer.legacy("edu00017", req -> {
            String classId = Db.str(req.data, "class_id");
            String month = Db.str(req.data, "date");
            if (Db.find("classes", "id", classId) == null) {
                return MockServer.status(false, "班级不存在", null);
            }
            JsonObject style = studyStyle(classId, month);
            JsonObject data = new JsonObject();
            data.addProperty("lock_status", locked(month) ? "已锁" : "开启");
            data.addProperty("ethos_status", style == null ? "未评" : "已评");
            for (String field : STYLE_FIELDS) {
                data.addProperty(field, style == null ? "0" : Db.str(style, field));
            }
            return MockServer.status(true, "", data);
        });
        MockServer.legacy("edu00018", req -> {
            String classId = Db.str(req.data, "class_id");
            String month = Db.str(req.data, "date");
            if (Db.find("classes", "id", classId) == null) {
                return MockServer.status(false, "班级不存在", null);
            }
            if (locked(month)) {
                return MockServer.status(false, "该月已锁定，不能评分", null);
            }
            for (String field : STYLE_FIELDS) {
                if (!Db.str(req.data, field).matches("[1-5]")) {
                    return MockServer.status(false, "请为每一项评分", null);
                }
            }
            synchronized (Db.class) {
                JsonObject style = studyStyle(classId, month);
                boolean isNew = style == null;
                if (isNew) {
                    style = new JsonObject();
                    style.addProperty("class_id", classId);
                    style.addProperty("date", month);
                    Db.insert("study_styles", "id", style);
                }
                style.addProperty("user_id", Db.str(req.data, "user_id"));
                for (String field : STYLE_FIELDS) {
                    style.addProperty(field, Db.str(req.data, field));
                }
                return MockServer.status(true, isNew ? "评分成功" : "修改成功", null);
            }
        });
        MockServer.legacy("edu00027", req -> {
            String userId = Db.str(req.data, "user_id");
            String semesterId = Db.str(req.data, "semester_id");
            JsonObject student = student(userId);
            if (student == null) {
                return MockServer.status(false, "学生不存在", null);
            }
            JsonObject book = gradebook(userId, semesterId);
            JsonObject aStudent = new JsonObject();
            aStudent.addProperty("name", Db.str(student, "name"));
            aStudent.addProperty("gender", Db.str(student, "gender"));
            aStudent.addProperty("class_name", Db.str(student, "class_name"));
            aStudent.addProperty("party", Db.str(book, "party"));
            JsonArray stuscore = new JsonArray();
            for (JsonObject s : scores(userId, semesterId)) {
                JsonObject row = new JsonObject();
                row.addProperty("course_name", Db.str(s, "course_name"));
                for (String field : new String[]{"mid", "last", "usually"}) {
                    row.addProperty(field, Integer.parseInt(Db.str(s, field)));
                }
                row.addProperty("all", overall(s));
                stuscore.add(row);
            }
            JsonArray gradebookinfo = new JsonArray();
            if (book != null) {
                JsonObject info = new JsonObject();
                for (String field : GRADEBOOK_FIELDS) {
                    info.addProperty(field, Db.str(book, field));
                }
                info.addProperty("rankings", "班级第" + rank(student, semesterId) + "名");
                gradebookinfo.add(info);
            }
            JsonObject info = new JsonObject();
            info.add("aStudent", aStudent);
            info.add("stuscore", stuscore);
            info.add("gradebookinfo", gradebookinfo);
            JsonObject data = new JsonObject();
            data.add("info", info);
            return MockServer.status(true, "", data);
        });
    }

    private static JsonObject classRow(JsonObject c) {
        JsonObject row = new JsonObject();
        row.addProperty("class_id", Db.str(c, "id"));
        row.addProperty("class_name", Db.str(c, "name"));
        return row;
    }

    private static JsonObject student(String userId) {
        JsonObject user = Db.user(userId);
        return user != null && Db.str(user, "type").equals("student") ? user : null;
    }

    private static JsonObject studyStyle(String classId, String month) {
        List<JsonObject> rows = Db.where("study_styles", s -> Db.str(s, "class_id").equals(classId) && Db.str(s, "date").equals(month));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A month (yyyy-MM) is locked once it has passed. */
    private static boolean locked(String month) {
        return month.compareTo(new SimpleDateFormat("yyyy-MM").format(new Date())) < 0;
    }

    private static List<JsonObject> scores(String userId, String semesterId) {
        return Db.where("student_scores", s -> Db.str(s, "user_id").equals(userId) && Db.str(s, "semester_id").equals(semesterId));
    }

    private static JsonObject gradebook(String userId, String semesterId) {
        List<JsonObject> rows = Db.where("gradebooks", b -> Db.str(b, "user_id").equals(userId) && Db.str(b, "semester_id").equals(semesterId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The overall score of a subject: 30% usual, 30% midterm, 40% final. */
    private static int overall(JsonObject s) {
        return Math.round(Integer.parseInt(Db.str(s, "usually")) * 0.3f + Integer.parseInt(Db.str(s, "mid")) * 0.3f
                + Integer.parseInt(Db.str(s, "last")) * 0.4f);
    }

    /** The student's place in the class by the sum of overall scores in the semester. */
    private static int rank(JsonObject student, String semesterId) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject s : Db.where("student_scores", s -> Db.str(s, "semester_id").equals(semesterId))) {
            JsonObject classmate = Db.user(Db.str(s, "user_id"));
            if (Db.str(classmate, "class_id").equals(Db.str(student, "class_id"))) {
                totals.merge(Db.str(s, "user_id"), overall(s), Integer::sum);
            }
        }
        int own = totals.getOrDefault(Db.str(student, "user_id"), 0);
        int place = 1;
        for (int total : totals.values()) {
            if (total > own) {
                place++;
            }
        }
        return place;
    }
}
