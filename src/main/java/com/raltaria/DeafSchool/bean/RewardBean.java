/*
 * Holds a status string, a message and a list of awards, each a name with a time, all with public
 * getters and setters.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00029: a student's awards in one semester.
 */
public class RewardBean {
    private String status;
    private String msg;
    /**
     * Stays null if never set, so check it before iterating.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * Time is kept as text, unparsed.
         */
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
