/*
 * Holds one page of leave records for the notices list: TotalCount counts all matches and List
 * carries this page. Each entry reuses MyLeaveRecListBean's record fields and adds who entered it
 * and when.
 */
package com.raltaria.DeafSchool.bean;

import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecListBean;

import java.util.List;

/**
 * One page of the leave records entered for me, for the leave notices.
 */
public class LeaveRecord extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Total across pages, so it can exceed List.size().
         */
        private int TotalCount;
        private List<ListBean> List;

        public int getTotalCount() {
            return TotalCount;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean extends MyLeaveRecListBean.DataEntity.RecordsEntity {
            private String InputerName;
            /**
             * Entry time as a string, not parsed here.
             */
            private String InputTime;

            public String getInputerName() {
                return InputerName;
            }

            public String getInputTime() {
                return InputTime;
            }
        }
    }
}
