/*
 * Holds one page of messages: DataBean carries the total count and this page's ListBean rows, each
 * with the sender's name, a repairman flag, the text and its time.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * One page of the messages left on a repair, newest first.
 */
public class RepairMessage extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int TotalCount;
        private List<ListBean> List;

        public int getTotalCount() {
            return TotalCount;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {
            private String MemberName;
            /**
             * Marks a message sent by a repairman; left unset, a boolean reads false.
             */
            private boolean IsRepairman;
            private String Content;
            private String CreateTime;

            public String getMemberName() {
                return MemberName;
            }

            public boolean isIsRepairman() {
                return IsRepairman;
            }

            public String getContent() {
                return Content;
            }

            public String getCreateTime() {
                return CreateTime;
            }
        }
    }
}
