/*
 * Holds one page of bills: DataBean pairs the total count with this page's list, and each bill has
 * a title, a points number and a creation time; every level has getters and setters.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to Api/v1/{memberId}/WalletBill: one page of the points gained (billType 1) or spent
 * (billType 2), newest first, with the count of all of them.
 */
public class WalletBillBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Counts all bills of the requested type across pages; if pages hold 20, totalCount 45
         * gives pages of 20, 20 and 5.
         */
        private int totalCount;
        private List<BillsBean> bills;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<BillsBean> getBills() {
            return bills;
        }

        public void setBills(List<BillsBean> bills) {
            this.bills = bills;
        }

        public static class BillsBean {
            private String title;
            /**
             * An int for one bill's points; billType is not stored in this class, so the caller
             * has to keep track of which kind of page it asked for.
             */
            private int points;
            private String createTime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPoints() {
                return points;
            }

            public void setPoints(int points) {
                this.points = points;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
