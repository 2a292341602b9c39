package com.raltaria.DeafSchool.feature.schooloffice.bean;

/**
 * Reply to edu00017: a class's study style for a month: lock_status 开启 or 已锁, ethos_status
 * 未评 or 已评, and the three scores given ("0" while none is).
 */
public class AddScoreBean {
    private String status;
    private String msg;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String lock_status;
        private String ethos_status;
        private String discipline;
        private String homework;
        private String attitude;

        public String getLock_status() {
            return lock_status;
        }

        public String getEthos_status() {
            return ethos_status;
        }

        public String getDiscipline() {
            return discipline;
        }

        public String getHomework() {
            return homework;
        }

        public String getAttitude() {
            return attitude;
        }
    }
}
