/*
 * Lists news categories: status and msg report the outcome, and each entry pairs a BigClassID with
 * its display name.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00012: the news categories the user may read.
 */
public class NewsSortBean {
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is a string; compare ids with equals.
         */
        private String BigClassID;
        private String BigClassName;

        public String getBigClassID() {
            return BigClassID;
        }

        public String getBigClassName() {
            return BigClassName;
        }
    }
}
