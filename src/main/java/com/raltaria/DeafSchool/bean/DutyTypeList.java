/*
 * Pages through duty records, each DataBean holding an id, a date, the duty type and a total; next
 * tells whether another page exists, and status and msg come from DutyType.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00022: one page of duty records; next is "1" while more pages follow.
 */
public class DutyTypeList extends DutyType {
    /**
     * Kept as a string, so compare it with "1" using equals rather than parsing it.
     */
    private String next;
    private List<DataBean> data;

    public String getNext() {
        return next;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All four values are strings, date and total included, so date handling or arithmetic
         * must parse them first.
         */
        private String id;
        private String date;
        private String onduty_type;
        private String todalduty;

        public String getId() {
            return id;
        }

        public String getDate() {
            return date;
        }

        public String getOnduty_type() {
            return onduty_type;
        }

        public String getTodalduty() {
            return todalduty;
        }
    }
}
