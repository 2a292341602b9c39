/*
 * Describes one repair as a single DataBean: the applicant's name, avatar and contact, where and
 * what to repair, the repairman, a numeric state with start and end times, a news flag, and a list
 * of photo entries. Only getters are declared, so all values are read-only from outside.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * One repair with its applicant, repairman, state and photos.
 */
public class RepairDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String Id;
        private String MemberName;
        private String MemberAvatar;
        private String ContactNumber;
        private String Address;
        private String DepartmentName;
        private String Content;
        private String Remark;
        private String RepairmanName;
        private String RepairmanAvatar;
        /**
         * An int that reads 0 if never set; this class does not define what each value means.
         */
        private int Status;
        /**
         * Start and end times are kept as text; either stays null if never set.
         */
        private String ProcessStartTime;
        private String ProcessEndTime;
        private boolean HasNews;
        /**
         * Stays null if never set; each entry wraps a single path string and nothing else.
         */
        private List<RepairImagesBean> RepairImages;

        public String getId() {
            return Id;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getMemberAvatar() {
            return MemberAvatar;
        }

        public String getContactNumber() {
            return ContactNumber;
        }

        public String getAddress() {
            return Address;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public String getContent() {
            return Content;
        }

        public String getRemark() {
            return Remark;
        }

        public String getRepairmanName() {
            return RepairmanName;
        }

        public String getRepairmanAvatar() {
            return RepairmanAvatar;
        }

        public int getStatus() {
            return Status;
        }

        public String getProcessStartTime() {
            return ProcessStartTime;
        }

        public String getProcessEndTime() {
            return ProcessEndTime;
        }

        public boolean isHasNews() {
            return HasNews;
        }

        public List<RepairImagesBean> getRepairImages() {
            return RepairImages;
        }

        public static class RepairImagesBean {
            private String RelativePath;

            public String getRelativePath() {
                return RelativePath;
            }
        }
    }
}
