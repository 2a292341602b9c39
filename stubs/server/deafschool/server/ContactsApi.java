/*
 * Part of the server replacement (see MockServer): the calls of the app's contacts, people search, pickers area:
 * teachers by department (edu00003), students by class (edu00042), the school's groups (edu00043),
 * everyone but the asker for inviting (edu00009) and people search by name (edu00014).
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class ContactsApi {
    static void register() {
        MockServer.legacy("edu00003", req -> asked(req, teachers(u -> true)));
        MockServer.legacy("edu00042", req -> asked(req, students(u -> true)));
        MockServer.legacy("edu00043", req -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : Db.table("schoolGroups")) {
                groups.add(group(Db.str(g, "name"), members(g.getAsJsonArray("memberIds"))));
            }
            return asked(req, groups);
        });
        MockServer.legacy("edu00009", req -> {
            String asker = Db.str(req.data, "user_id");
            List<JsonObject> groups = teachers(u -> !Db.str(u, "user_id").equals(asker));
            groups.addAll(students(u -> !Db.str(u, "user_id").equals(asker)));
            return asked(req, groups);
        });
        MockServer.legacy("edu00014", req -> {
            String keywords = Db.str(req.data, "keywords").trim();
            if (keywords.isEmpty()) {
                return MockServer.status(false, "请输入关键字", null);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : Db.where("users", u -> Db.str(u, "name").contains(keywords))) {
                JsonObject p = new JsonObject();
                p.addProperty("user_id", Db.str(u, "user_id"));
                p.addProperty("name", Db.str(u, "name"));
                p.addProperty("avatar", Db.str(u, "avatar"));
                found.add(p);
            }
            return MockServer.status(true, "", found);
        });
    }

    private static JsonObject asked(Req req, List<JsonObject> groups) {
        return Db.user(Db.str(req.data, "user_id")) == null
                ? MockServer.status(false, "用户不存在", null)
                : MockServer.status(true, "", groups);
    }

    /** Teachers (auth_id 10) grouped by department. */
    private static List<JsonObject> teachers(Predicate<JsonObject> keep) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject d : Db.table("departments")) {
            groups.add(group(Db.str(d, "name"), Db.where("users", u -> Db.str(u, "auth_id").equals("10")
                    && Db.str(u, "department_id").equals(Db.str(d, "id")) && keep.test(u))));
        }
        return groups;
    }

    /** Students (auth_id 6) grouped by class. */
    private static List<JsonObject> students(Predicate<JsonObject> keep) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject c : Db.table("classes")) {
            groups.add(group(Db.str(c, "name"), Db.where("users", u -> Db.str(u, "auth_id").equals("6")
                    && Db.str(u, "class_id").equals(Db.str(c, "id")) && keep.test(u))));
        }
        return groups;
    }

    static List<JsonObject> members(JsonArray ids) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject u = Db.user(id.getAsString());
            if (u != null) {
                users.add(u);
            }
        }
        return users;
    }

    /** A group as AllLinkmanBean.DataEntity reads it: its name and its members. */
    static JsonObject group(String name, List<JsonObject> users) {
        JsonArray members = new JsonArray();
        for (JsonObject u : users) {
            JsonObject m = new JsonObject();
            m.addProperty("user_id", Db.str(u, "user_id"));
            m.addProperty("user_name", Db.str(u, "name"));
            m.addProperty("avatar", Db.str(u, "avatar"));
            members.add(m);
        }
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.add("members", members);
        return g;
    }
}
