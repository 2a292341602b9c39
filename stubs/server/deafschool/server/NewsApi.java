/*
 * Part of the server replacement (see MockServer): the calls of the app's 校园动态 area: the news
 * categories a user may read (edu00012), the banner (edu00011), a category's news by pages
 * (edu00010) and who viewed a news item (edu00015, from the NewsView rewards).
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

class NewsApi {
    static void register() {
        MockServer.legacy("edu00012", req -> Db.user(Db.str(req.data, "user_id")) == null
                ? MockServer.status(false, "用户不存在", null)
                : MockServer.status(true, "", sorts(Db.str(req.data, "type"))));
        MockServer.legacy("edu00011", req -> {
            JsonObject user = Db.user(Db.str(req.data, "user_id"));
            if (user == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            List<JsonObject> sorts = sorts(Db.str(user, "type"));
            return MockServer.status(true, "", newest(n -> Db.str(n, "banner").equals("1")
                    && sorts.contains(Db.find("news_sorts", "BigClassID", Db.str(n, "bigclassid")))));
        });
        MockServer.legacy("edu00010", req -> {
            if (Db.user(Db.str(req.data, "user_id")) == null) {
                return MockServer.status(false, "用户不存在", null);
            }
            String sort = Db.str(req.data, "bigclassid");
            if (Db.find("news_sorts", "BigClassID", sort) == null) {
                return MockServer.status(false, "栏目不存在", null);
            }
            List<JsonObject> news = newest(n -> Db.str(n, "bigclassid").equals(sort));
            int page = Integer.parseInt(Db.str(req.data, "nowpage"));
            int limit = Integer.parseInt(Db.str(req.data, "pageNum"));
            JsonObject answer = MockServer.status(true, "", Db.page(news, page, limit));
            answer.addProperty("next", page * limit < news.size() ? 1 : 0);
            return answer;
        });
        MockServer.legacy("edu00015", req -> {
            String key = "NewsView:" + Db.str(req.data, "NewsID");
            JsonArray viewers = new JsonArray();
            for (JsonObject reward : Db.where("rewards", r -> Db.str(r, "key").equals(key))) {
                JsonObject user = Db.user(Db.str(reward, "memberId"));
                JsonObject viewer = new JsonObject();
                viewer.addProperty("name", Db.str(user, "name"));
                viewer.addProperty("avatar", Db.str(user, "avatar"));
                viewers.add(viewer);
            }
            JsonObject data = new JsonObject();
            data.add("aNewsRecordData", viewers);
            return MockServer.status(true, "", data);
        });
    }

    /** The categories for everyone and those for the given user type (teacher, student). */
    private static List<JsonObject> sorts(String type) {
        return Db.where("news_sorts", s -> Db.str(s, "type").isEmpty() || Db.str(s, "type").equals(type));
    }

    private static List<JsonObject> newest(Predicate<JsonObject> test) {
        List<JsonObject> news = Db.where("news", test);
        news.sort((a, b) -> Db.str(b, "addtime").compareTo(Db.str(a, "addtime")));
        return news;
    }
}
