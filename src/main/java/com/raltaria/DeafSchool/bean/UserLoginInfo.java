/*
 * Keeps the signed-in user's profile in two places: a static Login object shared by all callers,
 * and key-value preferences written through SP. saveUserInfo copies each field from a LoginBean's
 * data into a fresh Login, caches it, then writes every field under its own key. getLogin returns
 * the cache and rebuilds it from those same keys only when it is null, for example in a new
 * process where the static field starts empty. setLogin replaces or clears the cache. The write
 * path and the read path use the same thirty keys, so a field added to one must be added to the
 * other, or it will be lost or read back as empty.
 */
package com.raltaria.DeafSchool.bean;

import android.content.Context;
import android.text.TextUtils;

import com.raltaria.DeafSchool.utils.SP;

public class UserLoginInfo {

    /**
     * Shared cache for the whole process; once it is non-null, getLogin returns it without reading
     * the preferences again, so later preference changes are not seen until the cache is reset
     * through setLogin(null).
     */
    private static Login login;
    //保存用户登录信息到偏好设置表中
    public static void saveUserInfo(LoginBean loginBean, Context context) {
        // A new object is built rather than keeping loginBean, so the cache holds only these
        // copied fields. getData() is called for each field and must not return null; otherwise
        // the copy fails part way with NullPointerException, leaving the cache holding a partly
        // filled Login and nothing written to SP.
        login = new Login();
        login.setUser_id(loginBean.getData().getUser_id());
        login.setName(loginBean.getData().getName());
        login.setTel(loginBean.getData().getTel());
        login.setQq(loginBean.getData().getQq());
        login.setEmail(loginBean.getData().getEmail());
        login.setAddress(loginBean.getData().getAddress());
        login.setGender(loginBean.getData().getGender());
        login.setCertno(loginBean.getData().getCertno());
        login.setAvatar(loginBean.getData().getAvatar());
        login.setAuth_id(loginBean.getData().getAuth_id());
        login.setType(loginBean.getData().getType());
        login.setDepartment_name(loginBean.getData().getDepartment_name());
        login.setDepartment_role(loginBean.getData().getDepartment_role());
        login.setDivision_name(loginBean.getData().getDivision_name());
        login.setDivision_role(loginBean.getData().getDivision_role());
        login.setMobile(loginBean.getData().getMobile());
        //值班老师
        login.setM_leader(loginBean.getData().getM_leader());
        //班主任
        login.setLeader(loginBean.getData().getLeader());
        //维修
        login.setWeixiu(loginBean.getData().getWeixiu());
        //学生
        login.setNick(loginBean.getData().getNick());
        login.setAge(loginBean.getData().getAge());
        login.setClass_name(loginBean.getData().getClass_name());
        login.setBirth(loginBean.getData().getBirth());
        login.setEnrolgrade(loginBean.getData().getEnrolgrade());
        login.setG1age(loginBean.getData().getG1age());
        login.setG1name(loginBean.getData().getG1name());
        login.setG1tel(loginBean.getData().getG1tel());
        login.setG1work(loginBean.getData().getG1work());
        login.setStunu(loginBean.getData().getStunu());
        login.setG1title(loginBean.getData().getG1title());



        // These first nine values go to SP.put exactly as returned, with no empty-string
        // substitution.
        SP.put(context, "user_id", login.getUser_id());
        SP.put(context, "name", login.getName());
        SP.put(context, "email", login.getEmail());
        SP.put(context, "gender", login.getGender());
        SP.put(context, "address", login.getAddress());
        SP.put(context, "type", login.getType());
        SP.put(context, "avatar", login.getAvatar());
        SP.put(context, "auth_id", login.getAuth_id());
        SP.put(context, "certno", login.getCertno());
        // TextUtils.isEmpty is true for both null and a zero-length string, so from here on a
        // missing value is stored as "". For example, a null tel is saved as "" and later read
        // back as "", the same value getLogin uses as its default.
        SP.put(context, "tel", TextUtils.isEmpty(login.getTel()) ? "" : login.getTel());
        SP.put(context, "mobile", TextUtils.isEmpty(login.getMobile()) ? "" : login.getMobile());
        SP.put(context, "qq", TextUtils.isEmpty(login.getQq()) ? "" : login.getQq());
        SP.put(context, "department_name", TextUtils.isEmpty(login.getDepartment_name()) ? "" : login.getDepartment_name());
        SP.put(context, "department_role", TextUtils.isEmpty(login.getDepartment_role()) ? "" : login.getDepartment_role());
        SP.put(context, "division_name", TextUtils.isEmpty(login.getDivision_name()) ? "" : login.getDivision_name());
        SP.put(context, "division_role", TextUtils.isEmpty(login.getDivision_role()) ? "" : login.getDivision_role());
        //老师
        SP.put(context, "m_leader", TextUtils.isEmpty(login.getM_leader()) ? "" : login.getM_leader());
        //班主任
        SP.put(context, "leader", TextUtils.isEmpty(login.getLeader()) ? "" : login.getLeader());
        //维修
        SP.put(context, "weixiu", TextUtils.isEmpty(login.getWeixiu()) ? "" : login.getWeixiu());
        //学生
        SP.put(context, "age", TextUtils.isEmpty(login.getAge()) ? "" : login.getAge());
        SP.put(context, "class_name", TextUtils.isEmpty(login.getClass_name()) ? "" : login.getClass_name());
        SP.put(context, "birth", TextUtils.isEmpty(login.getBirth()) ? "" : login.getBirth());
        SP.put(context, "enrolgrade", TextUtils.isEmpty(login.getEnrolgrade()) ? "" : login.getEnrolgrade());
        SP.put(context, "g1age", TextUtils.isEmpty(login.getG1age()) ? "" : login.getG1age());
        SP.put(context, "g1name", TextUtils.isEmpty(login.getG1name()) ? "" : login.getG1name());
        SP.put(context, "g1tel", TextUtils.isEmpty(login.getG1tel()) ? "" : login.getG1tel());
        SP.put(context, "g1title", TextUtils.isEmpty(login.getG1title()) ? "" : login.getG1title());
        SP.put(context, "g1work", TextUtils.isEmpty(login.getG1work()) ? "" : login.getG1work());
        SP.put(context, "stunu", TextUtils.isEmpty(login.getStunu()) ? "" : login.getStunu());
        SP.put(context, "nick", TextUtils.isEmpty(login.getNick()) ? "" : login.getNick());
    }

    //获取用户信息并返回
    public static Login getLogin(Context context) {
        // Rebuilds only when nothing is cached; every read uses "" as the default, so a key that
        // was never saved yields an empty string rather than null.
        if (login == null) {
            login = new Login();
            String auth_id = (String) SP.get(context, "auth_id", "");
            login.setUser_id((String) SP.get(context, "user_id", ""));
            login.setName((String) SP.get(context, "name", ""));
            login.setEmail((String) SP.get(context, "email", ""));
            login.setAddress((String) SP.get(context, "address", ""));
            login.setGender((String) SP.get(context, "gender", ""));
            login.setAvatar((String) SP.get(context, "avatar", ""));
            login.setCertno((String) SP.get(context, "certno", ""));
            login.setType((String) SP.get(context, "type", ""));
            login.setAuth_id((String) SP.get(context, "auth_id", ""));
            login.setTel((String) SP.get(context, "tel", ""));
            login.setMobile((String) SP.get(context, "mobile", ""));
            login.setQq((String) SP.get(context, "qq", ""));
            login.setDepartment_name((String) SP.get(context, "department_name", ""));
            login.setDepartment_role((String) SP.get(context, "department_role", ""));
            login.setDivision_name((String) SP.get(context, "division_name", ""));
            login.setDivision_role((String) SP.get(context, "division_role", ""));
            //老师
            login.setM_leader((String) SP.get(context, "m_leader", ""));
            //班主任
            login.setLeader((String) SP.get(context, "leader", ""));
            //维修
            login.setWeixiu((String) SP.get(context, "weixiu", ""));
            //学生
            login.setAge((String) SP.get(context, "age", ""));
            login.setClass_name((String) SP.get(context, "class_name", ""));
            login.setBirth((String) SP.get(context, "birth", ""));
            login.setEnrolgrade((String) SP.get(context, "enrolgrade", ""));
            login.setG1age((String) SP.get(context, "g1age", ""));
            login.setG1name((String) SP.get(context, "g1name", ""));
            login.setG1tel((String) SP.get(context, "g1tel", ""));
            login.setG1title((String) SP.get(context, "g1title", ""));
            login.setG1work((String) SP.get(context, "g1work", ""));
            login.setStunu((String) SP.get(context, "stunu", ""));
            login.setNick((String) SP.get(context, "nick", ""));
        }


        // Returns the shared instance itself, so a caller's changes to it are visible to every
        // later getLogin caller but are not written back to the preferences.
        return login;
    }

    /**
     * Replaces the cache without touching the preferences; passing null makes the next getLogin
     * reload from the stored keys.
     */
    public static void setLogin(Login Login) {
        login = Login;
    }
}
