/*
 * Carries a class search as status, msg and a flat list of classes, each an id and a display name.
 * It does not extend BaseBean, whose returnCode field this reply lacks.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00004: the classes whose name holds the keywords.
 */
public class ClassBean {
    private String status;
    private String msg;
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
        /**
         * The id stays a string; compare ids with equals, not ==.
         */
        private String class_id;
        private String class_name;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
