/*
 * Describes a teacher's timetable: data gives the role and a lesson list indexed by weekday, each
 * day holding week_data entries with lesson order, course and class. It mirrors ClassCourseBean
 * but names the class where that one names the teacher. The day and lesson types are Serializable
 * and can travel in Intent extras, while DataBean itself is not.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to edu00002: a teacher's role and lessons, one LessonBean per weekday from Monday.
 */
public class CourseBean {
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Role as a string; no values are interpreted in this class.
         */
        private String role;
        private List<LessonBean> lesson;

        public String getRole() {
            return role;
        }

        public List<LessonBean> getLesson() {
            return lesson;
        }

        /**
         * Day-level entry; its weekday comes only from its index in lesson.
         */
        public static class LessonBean implements Serializable {
            private List<WeekDataBean> week_data;

            public List<WeekDataBean> getWeek_data() {
                return week_data;
            }

            public static class WeekDataBean implements Serializable {
                /**
                 * Lesson position in the day, a string as in ClassCourseBean.
                 */
                private String lorder;
                private String course_name;
                private String class_name;

                public String getLorder() {
                    return lorder;
                }

                public String getCourse_name() {
                    return course_name;
                }

                public String getClass_name() {
                    return class_name;
                }
            }
        }
    }
}
