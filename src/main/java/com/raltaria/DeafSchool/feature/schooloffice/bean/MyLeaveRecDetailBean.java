/*
 * Holds one leave record in detail: the member on leave (id, name, avatar), the leave kind as both
 * LeaveType and LeaveTypeName, the start and end times, Days, Reason, the HasCourse flag, and who
 * entered it and when. All values are read-only and keep their defaults until a reflective reader
 * such as Gson fills them by field name.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import com.raltaria.DeafSchool.bean.BaseBean;

/**
 * One leave record with the person on leave and the one who entered it.
 */
public class MyLeaveRecDetailBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String MemberId;
        private String MemberName;
        private String MemberAvatar;
        private String LeaveType;
        private String LeaveTypeName;
        private String StartTime;
        private String EndTime;
        /**
         * Days is text, not a number, so any arithmetic on it needs parsing first.
         */
        private String Days;
        private String Reason;
        /**
         * A primitive boolean, so a reply without this key reads as false rather than as unknown.
         */
        private boolean HasCourse;
        private String InputerName;
        private String InputerAvatar;
        private String InputTime;

        public String getMemberId() {
            return MemberId;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getMemberAvatar() {
            return MemberAvatar;
        }

        public String getLeaveType() {
            return LeaveType;
        }

        public String getLeaveTypeName() {
            return LeaveTypeName;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getDays() {
            return Days;
        }

        public String getReason() {
            return Reason;
        }

        public boolean isHasCourse() {
            return HasCourse;
        }

        public String getInputerName() {
            return InputerName;
        }

        public String getInputerAvatar() {
            return InputerAvatar;
        }

        public String getInputTime() {
            return InputTime;
        }
    }
}
