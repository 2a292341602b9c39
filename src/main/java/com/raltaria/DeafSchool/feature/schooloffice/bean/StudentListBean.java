/*
 * Holds a reply listing the students of a class as user_id and name pairs, both strings, with
 * status and msg; everything is read-only.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

/**
 * Reply to edu00038: the students of a class.
 */
public class StudentListBean {
    private String status;
    private String msg;
    /**
     * Null, not empty, when the reply has no data key.
     */
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String user_id;
        private String name;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }
    }
}
