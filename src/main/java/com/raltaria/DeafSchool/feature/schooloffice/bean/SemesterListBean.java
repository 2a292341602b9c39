/*
 * Holds the semester list reply: status and msg, then data as a list of semester_id and
 * semester_name pairs, all strings and read-only.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

/**
 * Reply to edu00039: the semesters, newest first.
 */
public class SemesterListBean {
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
        private String semester_id;
        private String semester_name;

        public String getSemester_id() {
            return semester_id;
        }

        public String getSemester_name() {
            return semester_name;
        }
    }
}
