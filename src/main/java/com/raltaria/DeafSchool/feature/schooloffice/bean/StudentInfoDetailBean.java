/*
 * Holds one student's details with status and msg. Every value is a read-only String, age and
 * birth included, and stays null until a reflective reader such as Gson fills it by field name.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

/**
 * Reply to edu00007: a student's details; birth in seconds since 1970.
 */
public class StudentInfoDetailBean {
    private String status;
    private String msg;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String avatar;
        private String gender;
        private String name;
        /**
         * Nothing here ties age to birth; each is kept exactly as the reply sent it.
         */
        private String age;
        private String stunu;
        private String address;
        private String certno;
        /**
         * To show it as a date, parse this text to a number and multiply by 1000 for Java's
         * millisecond clock: "86400" becomes 86400000 ms, one day after the epoch.
         */
        private String birth;
        private String g1name;
        private String g1title;
        private String g1tel;
        private String g1work;

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getStunu() {
            return stunu;
        }

        public String getAddress() {
            return address;
        }

        public String getCertno() {
            return certno;
        }

        public String getBirth() {
            return birth;
        }

        public String getG1name() {
            return g1name;
        }

        public String getG1title() {
            return g1title;
        }

        public String getG1tel() {
            return g1tel;
        }

        public String getG1work() {
            return g1work;
        }
    }
}
