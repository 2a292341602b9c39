/*
 * Holds a status, a message and a list of semesters, each an id with a name, all with getters and
 * setters.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00039: the semesters, newest first.
 */
public class SemesterList {
    private String status;
    private String msg;
    /**
     * Element 0 is the newest semester, so the latest is the first entry, once null and empty are
     * ruled out.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Ids are strings, so compare them with equals, not ==.
         */
        private String semester_id;
        private String semester_name;

        public String getSemester_id() {
            return semester_id;
        }

        public void setSemester_id(String semester_id) {
            this.semester_id = semester_id;
        }

        public String getSemester_name() {
            return semester_name;
        }

        public void setSemester_name(String semester_name) {
            this.semester_name = semester_name;
        }
    }
}
