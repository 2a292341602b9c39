/*
 * Holds one parsed response: a return code, a message of any type, a secure flag and a data block.
 * The data block pairs a TotalCount with a list of rows, and each row describes one week of a
 * semester with its status, audit counts, participation flag and notice time. Callers read the
 * outer getters, then getData().getList() to walk the rows. Nothing is computed or checked here,
 * so each getter returns what was last set, or the Java default.
 */
package com.raltaria.DeafSchool.bean;

public class Scheduling {

    private String returnCode;
    /**
     * Typed as Object, so callers must check or cast whatever value was stored; it stays null
     * until setMsg is called.
     */
    private Object msg;
    private boolean secure;
    /**
     * Null until setData runs, so getData().getList() throws NullPointerException on a response
     * whose data was never set.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Set independently of List, and nothing here ties the two together, so code that sizes or
         * pages views should not assume it equals the number of rows held.
         */
        private int TotalCount;
        /**
         * Written as java.util.List because this file has no import; the field itself is also
         * named List, which Java keeps apart from the type name.
         */
        private java.util.List<ListBean> List;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object; it is null until setList is called.
         */
        public java.util.List<ListBean> getList() {
            return List;
        }

        public void setList(java.util.List<ListBean> List) {
            this.List = List;
        }

        /**
         * One week row: SemesterId and WeekId are strings, while WeekIndex, Status and the three
         * audit counts are ints that read as 0 when never set.
         */
        public static class ListBean {

            private String SemesterName;
            private String SemesterId;
            private String WeekId;
            private String WeekName;
            private int WeekIndex;
            private int Status;
            private int NeedAuditCount;
            private int AuditPassCount;
            private int AuditRejectCount;
            private boolean IsParticipate;
            private String NoticeTime;

            public String getSemesterName() {
                return SemesterName;
            }

            public void setSemesterName(String SemesterName) {
                this.SemesterName = SemesterName;
            }

            public String getSemesterId() {
                return SemesterId;
            }

            public void setSemesterId(String SemesterId) {
                this.SemesterId = SemesterId;
            }

            public String getWeekId() {
                return WeekId;
            }

            public void setWeekId(String WeekId) {
                this.WeekId = WeekId;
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

            public String getNoticeTime() {
                return NoticeTime;
            }

            public void setNoticeTime(String NoticeTime) {
                this.NoticeTime = NoticeTime;
            }
        }
    }
}
