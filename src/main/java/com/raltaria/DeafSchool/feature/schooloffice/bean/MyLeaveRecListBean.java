/*
 * Holds a page of the user's own leave records: TotalCount plus Records rows with the leave kind
 * name, start and end times and Days. Unlike the rows of MyInputLeaveRecBean, these rows carry no
 * member fields. All values are read-only.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import com.raltaria.DeafSchool.bean.BaseBean;

import java.util.List;

/**
 * One page of my own leave records.
 */
public class MyLeaveRecListBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int TotalCount;
        /**
         * This list is null rather than empty when the reply lacks a Records key, so check it
         * before showing the list.
         */
        private List<RecordsEntity> Records;

        public int getTotalCount() {
            return TotalCount;
        }

        public List<RecordsEntity> getRecords() {
            return Records;
        }

        public static class RecordsEntity {
            private String Id;
            private String LeaveTypeName;
            private String StartTime;
            private String EndTime;
            private String Days;

            public String getId() {
                return Id;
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
        }
    }
}
