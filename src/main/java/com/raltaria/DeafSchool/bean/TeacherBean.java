/*
 * Holds a status, a message and a list of matching teachers, each with a user id, realname and
 * avatar, read through getters only.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00041: the teachers whose name holds the keywords.
 */
public class TeacherBean {
    private String status;
    private String msg;
    /**
     * Stays null if never set; an empty list means no name matched.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String realname;
        private String avatar;

        public String getUser_id() {
            return user_id;
        }

        public String getRealname() {
            return realname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
