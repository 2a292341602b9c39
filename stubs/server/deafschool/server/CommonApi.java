/*
 * Part of the server replacement (see MockServer): the calls several areas share: uploads
 * (Api/v1/File), the point rewards (Api/v1/{memberId}/Reward/...), the semesters (edu00039) and
 * a person's details (edu00028).
 */
package deafschool.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CommonApi {
    private static final String[] FIRST_VIEW = {"", "查看课程表", "查看校历", "查看作息时间", "查看学生信息", "查看工资", "查看个人中心"};

    private static final String[] PERSON_FIELDS = {"name", "avatar", "auth_id", "gender", "age", "stunu", "class_name",
            "department_name", "division_name", "tel", "mobile", "email"};

    static void register() {
        MockServer.rest("POST", "Api/v1/File", req -> {
            List<JsonObject> stored = new ArrayList<>();
            for (Req.Part part : req.parts()) {
                if (part.filename != null) {
                    stored.add(Db.storeFile(part.filename, part.bytes));
                }
            }
            return stored.isEmpty() ? MockServer.ret(false, "没有收到文件", null) : MockServer.ret(true, "上传成功", stored);
        });
        MockServer.rest("POST", "Api/v1/{memberId}/Reward/{category}/FirstView", req -> {
            int category = req.intParam("category", 0);
            String title = category > 0 && category < FIRST_VIEW.length ? FIRST_VIEW[category] : "首次查看";
            return reward(req, "FirstView:" + category, title, 5);
        });
        MockServer.rest("POST", "Api/v1/{memberId}/Reward/{newsId}/NewsView",
                req -> reward(req, "NewsView:" + req.param("newsId"), "阅读新闻", 1));
        daily("NightDuty", "查看值班记录", 2);
        daily("GroupMessageView", "查看群发消息", 1);
        daily("DownloadFile", "下载文件", 1);
        daily("AcademicGrade", "学风评分", 2);
        MockServer.legacy("edu00039", req -> Db.user(Db.str(req.data, "user_id")) == null
                ? MockServer.status(false, "用户不存在", null)
                : MockServer.status(true, "", Db.table("semesters")));
        MockServer.legacy("edu00028", req -> {
            JsonObject user = Db.user(Db.str(req.data, "user_id"));
            if (user == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            JsonObject data = new JsonObject();
            for (String field : PERSON_FIELDS) {
                data.addProperty(field, Db.str(user, field));
            }
            return MockServer.status(true, "", data);
        });
    }

    /** A reward given at most once a day. */
    private static void daily(String kind, String title, int points) {
        MockServer.rest("POST", "Api/v1/{memberId}/Reward/" + kind,
                req -> reward(req, kind + ":" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), title, points));
    }

    /** Gives the member the points once per key; a repeated key is answered as done, with no points. */
    private static JsonObject reward(Req req, String key, String title, int points) {
        String memberId = req.param("memberId");
        if (Db.user(memberId) == null) {
            return MockServer.ret(false, "用户不存在", null);
        }
        synchronized (Db.class) {
            if (!Db.where("rewards", r -> Db.str(r, "memberId").equals(memberId) && Db.str(r, "key").equals(key)).isEmpty()) {
                return MockServer.ret(true, "已奖励过", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("memberId", memberId);
            row.addProperty("kind", key.substring(0, key.indexOf(':')));
            row.addProperty("key", key);
            row.addProperty("title", title);
            row.addProperty("points", points);
            row.addProperty("createTime", Db.now());
            Db.insert("rewards", "id", row);
        }
        return MockServer.ret(true, "奖励" + points + "积分", null);
    }
}
