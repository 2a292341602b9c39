/*
 * Nests a gradebook reply four levels deep: the reply holds DataBean, which holds one InfoBean,
 * which groups the student's profile (AStudentBean), a list of per-course scores (StuscoreBean)
 * and a list of semester records (GradebookinfoBean). Only getters are declared, so values can be
 * read but not changed from outside. Reaching any score means walking data, info and stuscore, and
 * any of these stays null if never set.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00027: a student's gradebook for a semester: profile, scores per subject, and the
 * semester's record (attendance, ranking, the teacher's opinion), if one is written.
 */
public class ScoreBean {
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
         * Wraps info only; the profile, scores and records all sit one level further in.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private AStudentBean aStudent;
            private List<StuscoreBean> stuscore;
            /**
             * Holds the semester record when one is written; check for null or empty before
             * reading its first element.
             */
            private List<GradebookinfoBean> gradebookinfo;

            public AStudentBean getAStudent() {
                return aStudent;
            }

            public List<StuscoreBean> getStuscore() {
                return stuscore;
            }

            public List<GradebookinfoBean> getGradebookinfo() {
                return gradebookinfo;
            }

            public static class AStudentBean {
                private String name;
                private String gender;
                private String class_name;
                private String party;

                public String getName() {
                    return name;
                }

                public String getGender() {
                    return gender;
                }

                public String getClass_name() {
                    return class_name;
                }

                public String getParty() {
                    return party;
                }
            }

            public static class StuscoreBean {
                private String course_name;
                /**
                 * Scores are ints, so a score that is never set reads 0 and cannot be told apart
                 * from a real score of 0.
                 */
                private int mid;
                private int last;
                private int usually;
                /**
                 * Stored as sent and not computed here from mid, last and usually, so nothing in
                 * this class makes it equal any sum of them.
                 */
                private int all;

                public String getCourse_name() {
                    return course_name;
                }

                public int getMid() {
                    return mid;
                }

                public int getLast() {
                    return last;
                }

                public int getUsually() {
                    return usually;
                }

                public int getAll() {
                    return all;
                }
            }

            public static class GradebookinfoBean {
                private String position;
                /**
                 * Day counts are strings, so arithmetic on them needs parsing first; rankings is
                 * text as well.
                 */
                private String school_days;
                private String sick_days;
                private String leave_days;
                private String truancy_days;
                private String opinion;
                private String rankings;

                public String getPosition() {
                    return position;
                }

                public String getSchool_days() {
                    return school_days;
                }

                public String getSick_days() {
                    return sick_days;
                }

                public String getLeave_days() {
                    return leave_days;
                }

                public String getTruancy_days() {
                    return truancy_days;
                }

                public String getOpinion() {
                    return opinion;
                }

                public String getRankings() {
                    return rankings;
                }
            }
        }
    }
}
