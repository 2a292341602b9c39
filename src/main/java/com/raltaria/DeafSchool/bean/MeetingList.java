/*
 * Models a meeting-list response. A holder with a return code, a message of any type and a secure
 * flag wraps a DataBean, and the DataBean carries a total count and a list of ListBean rows, one
 * per meeting. Each class only stores and returns values through getter and setter pairs, so
 * fields stay null, false or zero until they are set.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * 会议列表
 */
public class MeetingList {
    private String returnCode;
    /**
     * Object-typed, so its runtime type must be checked before casting.
     */
    private Object msg;
    private boolean secure;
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
         * Stored apart from the list, and nothing here makes it equal the list's size; for
         * example, a count of 25 could arrive with 10 rows.
         */
        private int TotalCount;
        /**
         * The field is named List, like the java.util type. In type positions such as
         * List<ListBean>, the name still resolves to the imported interface, because a field name
         * does not hide a type name there.
         */
        private List<ListBean> List;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * ParticipantsNumber : 参与人数
         * ConfirmedNumber : 已确认人数（人数）
         * NoticeTime : 计划开始时间(单纯年月日)
         * IsSponsor : 是否是发起人(默认false)
         * NeedSign : 是否签到(默认false)
         * StartTime : 开始时间
         * Theme : 开会主题
         * IsConfirmed : 是否确认(默认false)
         * IsSigned : 是否已签到(默认false)
         */
        public static class ListBean {
            /**
             * Both counts are plain ints, with no check that ConfirmedNumber stays within
             * ParticipantsNumber. For example, 12 participants with 5 confirmed leaves 7
             * unconfirmed, which the caller works out.
             */
            private int ParticipantsNumber;
            private int ConfirmedNumber;
            /**
             * NoticeTime and StartTime are kept as strings, so ordering or comparing them needs
             * parsing by the caller.
             */
            private String NoticeTime;
            private String MemberName;
            private String MemberAvatar;
            private boolean IsSponsor;
            private boolean NeedSign;
            private String StartTime;
            /**
             * The meeting's id, held as a string rather than a number.
             */
            private String Id;
            private String Theme;
            private boolean IsConfirmed;
            private boolean IsSigned;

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

            public String getNoticeTime() {
                return NoticeTime;
            }

            public void setNoticeTime(String NoticeTime) {
                this.NoticeTime = NoticeTime;
            }

            public String getMemberName() {
                return MemberName;
            }

            public void setMemberName(String MemberName) {
                this.MemberName = MemberName;
            }

            public String getMemberAvatar() {
                return MemberAvatar;
            }

            public void setMemberAvatar(String MemberAvatar) {
                this.MemberAvatar = MemberAvatar;
            }

            /**
             * The boolean getters add is in front of the field name, giving isIsSponsor,
             * isIsConfirmed and isIsSigned. Renaming them changes every caller.
             */
            public boolean isIsSponsor() {
                return IsSponsor;
            }

            public void setIsSponsor(boolean IsSponsor) {
                this.IsSponsor = IsSponsor;
            }

            public boolean isNeedSign() {
                return NeedSign;
            }

            public void setNeedSign(boolean NeedSign) {
                this.NeedSign = NeedSign;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getTheme() {
                return Theme;
            }

            public void setTheme(String Theme) {
                this.Theme = Theme;
            }

            public boolean isIsConfirmed() {
                return IsConfirmed;
            }

            public void setIsConfirmed(boolean IsConfirmed) {
                this.IsConfirmed = IsConfirmed;
            }

            public boolean isIsSigned() {
                return IsSigned;
            }

            public void setIsSigned(boolean IsSigned) {
                this.IsSigned = IsSigned;
            }
        }
    }
}
