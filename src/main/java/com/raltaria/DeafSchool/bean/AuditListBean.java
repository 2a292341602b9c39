/*
 * Holds one page of approval records, with TotalCount counting all matches and Records only this
 * page. RecordsBean is also the base of AuditInform's ListBean, so a field added here shows up in
 * that reply as well. No setters exist, so values come only from the reply.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * One page of the overtime requests that I approve, pending or done.
 */
public class AuditListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Count over all pages, so it can be larger than Records.size().
         */
        private int TotalCount;
        private List<RecordsBean> Records;

        public int getTotalCount() {
            return TotalCount;
        }

        public List<RecordsBean> getRecords() {
            return Records;
        }

        public static class RecordsBean {
            private String Id;
            private String MemberName;
            private String StartTime;
            private String EndTime;
            /**
             * A double, so half days such as 0.5 fit.
             */
            private double Days;
            /**
             * Approval state as an int code; its values are not defined in this class.
             */
            private int ApprovalStatus;

            public String getId() {
                return Id;
            }

            public String getMemberName() {
                return MemberName;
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

            public int getApprovalStatus() {
                return ApprovalStatus;
            }
        }
    }
}
