/*
 * Wraps one remark in a Serializable DataBean holding its text, creation time, audit Status and
 * the auditor's note.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;

/**
 * Reply to PlanRemark/{planRemarkId}: one remark on a week; Status as in PlanDetailBean.
 */
public class PlanRemarkBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String Remark;
        private String CreateTime;
        /**
         * Reads 0, the waiting state, if never set, since that is the default of an int field.
         */
        private int Status;
        private String AuditRemark;

        public String getRemark() {
            return Remark;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getStatus() {
            return Status;
        }

        public String getAuditRemark() {
            return AuditRemark;
        }
    }
}
