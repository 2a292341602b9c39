/*
 * Nests the reply three levels deep: DataBean holds a list of days plus the week's remark text,
 * each PlansBeanList is one day with its date and its own list of PlanBean, and each PlanBean is
 * one passed plan with the three teachers named for it. Only getters are declared, so callers can
 * read these values but not change them.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to Scheduling/{weekId}/Plans: a published week's passed plans by day, and its passed
 * remarks as one text (null when there are none).
 */
public class PlanPassBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This list, or any day's inner Plans list, stays null if never set, so both levels need a
         * null check before iterating.
         */
        private List<PlansBeanList> Plans;
        private String Remark;

        public List<PlansBeanList> getPlans() {
            return Plans;
        }

        public String getRemark() {
            return Remark;
        }

        public static class PlansBeanList {
            private String DayOfWeek;
            private String Date;
            private List<PlanBean> Plans;

            public String getDayOfWeek() {
                return DayOfWeek;
            }

            public String getDate() {
                return Date;
            }

            public List<PlanBean> getPlans() {
                return Plans;
            }

            /**
             * One plan row; every field is a string, Time included, so ordering by time works on
             * the text unless it is parsed first.
             */
            public static class PlanBean {
                private String Time;
                private String Content;
                private String Position;
                private String Department;
                private String DutyTeacher;
                private String SupervisorTeacher;
                private String NightTeacher;

                public String getTime() {
                    return Time;
                }

                public String getContent() {
                    return Content;
                }

                public String getPosition() {
                    return Position;
                }

                public String getDepartment() {
                    return Department;
                }

                public String getDutyTeacher() {
                    return DutyTeacher;
                }

                public String getSupervisorTeacher() {
                    return SupervisorTeacher;
                }

                public String getNightTeacher() {
                    return NightTeacher;
                }
            }
        }
    }
}
