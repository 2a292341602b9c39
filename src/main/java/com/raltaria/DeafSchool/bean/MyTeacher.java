/*
 * Carries a teacher search as status, msg and a list of teachers, each with a teacher user id,
 * name, avatar and course. Every field has a setter, so a result can be built or edited in code.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00031: the teachers of the student's class whose name or course holds the keyword.
 */
public class MyTeacher {
    /**
     * status is compared as text; the class extends neither BaseBean nor DutyType, so its success
     * value is not set here.
     */
    private String status;
    private String msg;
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
         * The id is a string; compare with equals.
         */
        private String teauser_id;
        private String name;
        private String avatar;
        private String course_name;

        public String getTeauser_id() {
            return teauser_id;
        }

        public void setTeauser_id(String teauser_id) {
            this.teauser_id = teauser_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }
    }
}
