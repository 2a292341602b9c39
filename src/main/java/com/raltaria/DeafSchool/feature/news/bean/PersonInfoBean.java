/*
 * Holds the reply's status and msg and one DataBean with a member's details. Every field, at the
 * top level and nested, is a String with its own getter and setter, so the bean can be filled by a
 * parser or built by hand. Any field that is never set stays null.
 */
package com.raltaria.DeafSchool.feature.news.bean;

/**
 * Reply to edu00028: one member's details; students and teachers fill different fields.
 */
public class PersonInfoBean {
    /**
     * Kept as a String, so any check against a code compares text, not a number.
     */
    private String status;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every detail is a String, age included, so a caller that needs a number must parse it; a
     * detail that was never set is null, and each one has to be checked before use.
     */
    public static class DataBean {
        private String name;
        private String avatar;
        private String auth_id;
        private String gender;
        private String age;
        private String stunu;
        private String class_name;
        private String department_name;
        private String division_name;
        private String tel;
        private String mobile;
        private String email;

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

        public String getAuth_id() {
            return auth_id;
        }

        public void setAuth_id(String auth_id) {
            this.auth_id = auth_id;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getStunu() {
            return stunu;
        }

        public void setStunu(String stunu) {
            this.stunu = stunu;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getDivision_name() {
            return division_name;
        }

        public void setDivision_name(String division_name) {
            this.division_name = division_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
