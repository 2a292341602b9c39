/*
 * Wraps one plan entry in a DataBean that carries its text fields and an integer audit Status.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;

/**
 * Reply to Plan/{planId}: one plan entry; Status 0 waits, 1 passed, 2 refused for AuditRemark.
 */
public class PlanDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable on its own, so one entry can be serialized without the outer reply.
     */
    public static class DataBean implements Serializable {
        private String Time;
        private String Content;
        private String Position;
        private String Department;
        /**
         * An int, so it reads 0, the waiting state, if never set, and any value other than 0, 1 or
         * 2 falls outside the three documented states.
         */
        private int Status;
        private String AuditRemark;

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

        public int getStatus() {
            return Status;
        }

        public String getAuditRemark() {
            return AuditRemark;
        }
    }
}
