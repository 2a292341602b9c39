/*
 * Holds a meeting-list response: an envelope with a return code, a message, a secure flag and a
 * data block that carries a total count and a list of short meeting records. It has no Parcel
 * support and no logic; values enter and leave only through its setters and getters.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

public class MyMeetingListBean {

    private String returnCode;
    /**
     * Typed as Object, so any value can be stored here; callers must check its runtime type before
     * treating it as text.
     */
    private Object msg;
    private boolean secure;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Payload of the list response; it and its Records list may be null until the setters are
     * called.
     */
    public static class DataEntity {

        /**
         * Stored separately from Records: nothing here ties it to Records.size(), so a value of 40
         * with ten records in the list is accepted as given.
         */
        private int TotalCount;
        private List<RecordsEntity> Records;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public List<RecordsEntity> getRecords() {
            return Records;
        }

        public void setRecords(List<RecordsEntity> Records) {
            this.Records = Records;
        }

        /**
         * Short form of a meeting: seven fields, each with the same name as a field of
         * MeetingDetailBean's DetailEntity, but without its member list, sign data or other detail
         * fields.
         */
        public static class RecordsEntity {

            private int Status;
            private String Id;
            private String MemberAvatar;
            private String Theme;
            private String StartTime;
            private int ParticipantsNumber;
            /**
             * Only the confirmed count is kept here; the record has no signed count or member
             * entries to check it against.
             */
            private int ConfirmedNumber;

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getMemberAvatar() {
                return MemberAvatar;
            }

            public void setMemberAvatar(String MemberAvatar) {
                this.MemberAvatar = MemberAvatar;
            }

            public String getTheme() {
                return Theme;
            }

            public void setTheme(String Theme) {
                this.Theme = Theme;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public int getParticipantsNumber() {
                return ParticipantsNumber;
            }

            public void setParticipantsNumber(int ParticipantsNumber) {
                this.ParticipantsNumber = ParticipantsNumber;
            }

            public int getConfirmedNumber() {
                return ConfirmedNumber;
            }

            public void setConfirmedNumber(int ConfirmedNumber) {
                this.ConfirmedNumber = ConfirmedNumber;
            }
        }
    }
}
