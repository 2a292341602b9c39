/*
 * Holds one page of months: status, message, a next flag, and a list of year and month pairs, all
 * with getters and setters.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00040: one page of the months a member was paid, newest first; next is "1" while
 * more pages follow.
 */
public class SalaryListBean {
    private String status;
    private String msg;
    /**
     * A string, so test it as "1".equals(next), which also gives false when next is null.
     */
    private String next;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String year;
        /**
         * Year and month are separate strings; joining them into a date is left to the caller.
         */
        private String mounth;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMounth() {
            return mounth;
        }

        public void setMounth(String mounth) {
            this.mounth = mounth;
        }
    }
}
