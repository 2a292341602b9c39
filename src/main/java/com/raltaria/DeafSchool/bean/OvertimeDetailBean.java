/*
 * Models one overtime record response. A Serializable holder with a return code, a message of any
 * type and a secure flag wraps a DataBean. The DataBean carries the applicant, times, duration,
 * type, reason, approver, approval status, executor and a list of CopyToListBean entries. Every
 * class in the graph implements Serializable, so the whole object can be written with Java
 * serialization, for example into an Android Bundle or Intent extra. The classes only store values
 * through getter and setter pairs.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;
import java.util.List;

/**
 *   加班
 */


public class OvertimeDetailBean implements Serializable {

    /**
     * None of the three classes declares serialVersionUID, so Java computes one from each class's
     * structure. Adding, removing or renaming a field changes that value, and data serialized
     * before the change then fails to deserialize.
     */
    private String returnCode;
    /**
     * Declared Object, so whatever value it holds must itself be serializable when this object is
     * written.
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

    /**
     * Must stay Serializable because the outer object references it; a non-serializable nested
     * type makes writing the outer object fail with NotSerializableException.
     */
    public static class DataBean implements Serializable{
        private String Id;
        private String MemberName;
        private String MemberAvatar;
        private String CreateTime;
        private String StartTime;
        private String EndTime;
        /**
         * A double, so part days such as 0.5 can be held. StartTime and EndTime are separate
         * strings, and nothing here derives Days from them.
         */
        private double Days;
        /**
         * The two type strings are stored independently, so setting one does not update the other.
         */
        private String OvertimeType;
        private String OvertimeTypeName;
        private String DepartmentName;
        private String Reason;
        /**
         * Approver, ApprovalStatus and Executor are ints while Id is a string. ApproverName and
         * ApproverAvatar are stored beside Approver and are never looked up from it.
         */
        private int Approver;
        private String ApproverName;
        private String ApproverAvatar;
        private int ApprovalStatus;
        private String ApprovalTime;
        private int Executor;

        /**
         * The list object must itself be serializable, such as an ArrayList, for the record to be
         * written; a null list is written without error.
         */
        private List<CopyToListBean> CopyToList;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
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

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public double getDays() {
            return Days;
        }

        public void setDays(double Days) {
            this.Days = Days;
        }

        public String getOvertimeType() {
            return OvertimeType;
        }

        public void setOvertimeType(String OvertimeType) {
            this.OvertimeType = OvertimeType;
        }

        public String getOvertimeTypeName() {
            return OvertimeTypeName;
        }

        public void setOvertimeTypeName(String OvertimeTypeName) {
            this.OvertimeTypeName = OvertimeTypeName;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public void setDepartmentName(String DepartmentName) {
            this.DepartmentName = DepartmentName;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String Reason) {
            this.Reason = Reason;
        }

        public int getApprover() {
            return Approver;
        }

        public void setApprover(int Approver) {
            this.Approver = Approver;
        }

        public String getApproverName() {
            return ApproverName;
        }

        public void setApproverName(String ApproverName) {
            this.ApproverName = ApproverName;
        }

        public String getApproverAvatar() {
            return ApproverAvatar;
        }

        public void setApproverAvatar(String ApproverAvatar) {
            this.ApproverAvatar = ApproverAvatar;
        }

        public int getApprovalStatus() {
            return ApprovalStatus;
        }

        public void setApprovalStatus(int ApprovalStatus) {
            this.ApprovalStatus = ApprovalStatus;
        }

        public String getApprovalTime() {
            return ApprovalTime;
        }

        public void setApprovalTime(String ApprovalTime) {
            this.ApprovalTime = ApprovalTime;
        }

        public int getExecutor() {
            return Executor;
        }

        public void setExecutor(int Executor) {
            this.Executor = Executor;
        }

        public List<CopyToListBean> getCopyToList() {
            return CopyToList;
        }

        public void setCopyToList(List<CopyToListBean> CopyToList) {
            this.CopyToList = CopyToList;
        }

        /**
         * Pairs an int CopyTo with a name and an avatar string, and must stay Serializable for the
         * surrounding list to be written.
         */
        public static class CopyToListBean implements Serializable{
            private int CopyTo;
            private String CopyerName;
            private String CopyerAvatar;

            public int getCopyTo() {
                return CopyTo;
            }

            public void setCopyTo(int CopyTo) {
                this.CopyTo = CopyTo;
            }

            public String getCopyerName() {
                return CopyerName;
            }

            public void setCopyerName(String CopyerName) {
                this.CopyerName = CopyerName;
            }

            public String getCopyerAvatar() {
                return CopyerAvatar;
            }

            public void setCopyerAvatar(String CopyerAvatar) {
                this.CopyerAvatar = CopyerAvatar;
            }
        }
    }
}
