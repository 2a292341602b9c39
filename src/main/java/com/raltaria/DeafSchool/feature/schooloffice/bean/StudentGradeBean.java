/*
 * Holds a grade reply: status and msg, then data as a list of course_name and score pairs, all
 * read-only strings.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

/**
 * Reply to edu00008: a student's overall score per subject in one semester.
 */
public class StudentGradeBean {
    private String status;
    private String msg;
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
        private String course_name;
        /**
         * score is text, so comparing or averaging needs parsing, and a non-numeric value will not
         * fail when the reply is read.
         */
        private String score;

        public String getCourse_name() {
            return course_name;
        }

        public String getScore() {
            return score;
        }
    }
}
