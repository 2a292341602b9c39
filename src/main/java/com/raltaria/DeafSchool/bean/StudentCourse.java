/*
 * Holds a timetable as two list levels: the outer list has one DataBean per weekday, and each
 * holds WeekDataBean rows, each with a lorder, a course name and a realname.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to edu00026: a student's lessons, one DataBean per weekday from Monday.
 */
public class StudentCourse {
    private String status;
    private String msg;
    /**
     * Index 0 is Monday, so a weekday sits at its offset from Monday; Wednesday, for example, is
     * at index 2.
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

    public static class DataBean implements Serializable {
        private List<WeekDataBean> week_data;

        public List<WeekDataBean> getWeek_data() {
            return week_data;
        }

        public static class WeekDataBean implements Serializable {
            /**
             * lorder is a string, so sorting rows by it as text puts "10" before "2".
             */
            private String lorder;
            private String course_name;
            private String realname;

            public String getLorder() {
                return lorder;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getRealname() {
                return realname;
            }
        }
    }
}
