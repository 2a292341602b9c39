package com.raltaria.DeafSchool.bean;

/**
 * Reply to Scheduling/WeekDuty: the teachers on duty the day a plan falls on. returnCode "0001"
 * means the day is not in the week.
 */
public class WeekDuty extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String DutyTeacher;
        private String SupervisorTeacher;
        private String NightTeacher;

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
