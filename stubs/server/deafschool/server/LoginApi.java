/*
 * Part of the server replacement (see MockServer): log-in (edu00001).
 */
package deafschool.server;

import com.google.gson.JsonObject;

class LoginApi {
    static void register() {
        MockServer.legacy("edu00001", req -> {
            JsonObject user = Db.find("users", "username", Db.str(req.data, "username"));
            if (user == null || !Db.str(user, "password").equals(Db.str(req.data, "password"))) {
                return MockServer.status(false, "用户名或密码错误", null);
            }
            JsonObject data = user.deepCopy();
            data.remove("password");
            return MockServer.status(true, "登录成功", data);
        });
    }
}
