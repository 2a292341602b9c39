/*
 * Holds one page of repairs: DataBean pairs the total count across all pages with the ListBean
 * rows of this page, each row a summary of one repair.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * One page of repairs: those I asked for, or those assigned to me as a repairman.
 */
public class RepairListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counts all matching repairs, not just this page, so comparing it with the rows loaded so
         * far tells whether more remain; for example, TotalCount 23 with 20 rows loaded leaves 3.
         */
        private int TotalCount;
        private List<ListBean> List;

        public int getTotalCount() {
            return TotalCount;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {
            private String Id;
            /**
             * An int, so it reads 0 if never set.
             */
            private int Status;
            private String Content;
            private String Address;
            private String MemberName;
            private String RepairmanName;
            private String CreateTime;

            public String getId() {
                return Id;
            }

            public int getStatus() {
                return Status;
            }

            public String getContent() {
                return Content;
            }

            public String getAddress() {
                return Address;
            }

            public String getMemberName() {
                return MemberName;
            }

            public String getRepairmanName() {
                return RepairmanName;
            }

            public String getCreateTime() {
                return CreateTime;
            }
        }
    }
}
