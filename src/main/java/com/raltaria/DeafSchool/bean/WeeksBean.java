/*
 * Holds one parsed response whose data is a plain list of week rows. Each row carries an Id, its
 * SemesterId, a name, an index, a status, three audit counts and a participation flag. Unlike
 * Scheduling, there is no wrapper with a total count, and a row has Id where Scheduling's row has
 * WeekId, with no semester name or notice time.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

public class WeeksBean {

    private String returnCode;
    /**
     * Typed as Object, so its contents must be checked before use; it is null until set.
     */
    private Object msg;
    private boolean secure;
    /**
     * Null until setData runs, and getData returns this same list object, not a copy, so iterating
     * without a null check fails on an unset response.
     */
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One week row; WeekIndex, Status and the int counts read as 0, and IsParticipate as false,
     * when the row is built without setting them.
     */
    public static class DataBean {

        private String Id;
        private String SemesterId;
        private String WeekName;
        private int WeekIndex;
        private int Status;
        private int NeedAuditCount;
        private int AuditPassCount;
        private int AuditRejectCount;
        private boolean IsParticipate;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getSemesterId() {
            return SemesterId;
        }

        public void setSemesterId(String SemesterId) {
            this.SemesterId = SemesterId;
        }

        public String getWeekName() {
            return WeekName;
        }

        public void setWeekName(String WeekName) {
            this.WeekName = WeekName;
        }

        public int getWeekIndex() {
            return WeekIndex;
        }

        public void setWeekIndex(int WeekIndex) {
            this.WeekIndex = WeekIndex;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getNeedAuditCount() {
            return NeedAuditCount;
        }

        public void setNeedAuditCount(int NeedAuditCount) {
            this.NeedAuditCount = NeedAuditCount;
        }

        public int getAuditPassCount() {
            return AuditPassCount;
        }

        public void setAuditPassCount(int AuditPassCount) {
            this.AuditPassCount = AuditPassCount;
        }

        public int getAuditRejectCount() {
            return AuditRejectCount;
        }

        public void setAuditRejectCount(int AuditRejectCount) {
            this.AuditRejectCount = AuditRejectCount;
        }

        public boolean isIsParticipate() {
            return IsParticipate;
        }

        public void setIsParticipate(boolean IsParticipate) {
            this.IsParticipate = IsParticipate;
        }
    }
}
