/*
 * Holds one page of decided overtime requests for the notices: TotalCount counts all matches and
 * List carries this page. Each entry reuses OvertimeBean's record fields and adds ApprovalTime.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * One page of my overtime requests that have been decided, for the overtime notices.
 */
public class OrdertimeInform extends BaseBean {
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

        public static class ListBean extends OvertimeBean.DataBean.RecordsBean {
            /**
             * When the request was decided, as a string.
             */
            private String ApprovalTime;

            public String getApprovalTime() {
                return ApprovalTime;
            }
        }
    }
}
