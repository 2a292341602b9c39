/*
 * Holds a list of semesters, each an Id with a display name, read through getters only.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to Scheduling/Semesters: the semesters, the current one first.
 */
public class SemesterBean extends BaseBean {
    /**
     * Stays null if never set; check before taking the first element.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String Id;
        private String SemesterName;

        public String getId() {
            return Id;
        }

        public String getSemesterName() {
            return SemesterName;
        }
    }
}
