/*
 * Returns one page of my overtime requests: TotalCount counts every request in the range,
 * TotalDays sums the approved days in it, and Records holds this page. RecordsBean is reused by
 * OrdertimeInform's ListBean, so a field added here reaches that reply too.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * One page of my overtime requests between two dates, with the days approved in that time.
 */
public class OvertimeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int TotalCount;
        /**
         * A double, so half days add up: 1.5 and 0.5 approved days give 2.0.
         */
        private double TotalDays;
        private List<RecordsBean> Records;

        public int getTotalCount() {
            return TotalCount;
        }

        public double getTotalDays() {
            return TotalDays;
        }

        public List<RecordsBean> getRecords() {
            return Records;
        }

        public static class RecordsBean {
            private String Id;
            private String StartTime;
            private String EndTime;
            /**
             * Days for this request alone; the entries of one page need not sum to TotalDays,
             * which spans all pages and counts only approved days.
             */
            private double Days;
            private String OvertimeTypeName;
            /**
             * Approval state as an int code; its values are not defined in this class.
             */
            private int ApprovalStatus;

            public String getId() {
                return Id;
            }

            public String getStartTime() {
                return StartTime;
            }

            public String getEndTime() {
                return EndTime;
            }

            public double getDays() {
                return Days;
            }

            public String getOvertimeTypeName() {
                return OvertimeTypeName;
            }

            public int getApprovalStatus() {
                return ApprovalStatus;
            }
        }
    }
}
