/*
 * Holds two lists for one week: PlansBean rows, each with a plan's id, day, time, department,
 * author name, audit state and note, and RemarksBean rows, each with a remark's id, author name
 * and audit state.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to Plan/MyPlans: the plans and remarks of a week that is not yet published, those the
 * member wrote or audits.
 */
public class WeeksNoPassBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either list stays null if never set, so check each before iterating.
         */
        private List<PlansBean> Plans;
        private List<RemarksBean> Remarks;

        public List<PlansBean> getPlans() {
            return Plans;
        }

        public List<RemarksBean> getRemarks() {
            return Remarks;
        }

        public static class PlansBean {
            private String Id;
            /**
             * DayOfWeek is text, so grouping plans by day compares strings.
             */
            private String DayOfWeek;
            private String Time;
            private String Department;
            private String CreateUserName;
            /**
             * An int, so it reads 0 if never set.
             */
            private int Status;
            private String AuditRemark;

            public String getId() {
                return Id;
            }

            public String getDayOfWeek() {
                return DayOfWeek;
            }

            public String getTime() {
                return Time;
            }

            public String getDepartment() {
                return Department;
            }

            public String getCreateUserName() {
                return CreateUserName;
            }

            public int getStatus() {
                return Status;
            }

            public String getAuditRemark() {
                return AuditRemark;
            }
        }

        public static class RemarksBean {
            private String Id;
            private String CreateUserName;
            /**
             * Remarks carry only their id, author and state here; their text is not part of this
             * reply.
             */
            private int Status;

            public String getId() {
                return Id;
            }

            public String getCreateUserName() {
                return CreateUserName;
            }

            public int getStatus() {
                return Status;
            }
        }
    }
}
