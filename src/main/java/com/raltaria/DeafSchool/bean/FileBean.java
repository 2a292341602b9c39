/*
 * Reports an upload's outcome: returnCode and msg mirror BaseBean without extending it, and data
 * lists the stored files by the id the server assigned. Every field has a setter, so a reply can
 * also be built in code.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to an upload (Api/v1/File): the stored files, in the order sent.
 */
public class FileBean {
    private String returnCode;
    private String msg;
    /**
     * Kept in sending order, so entry i belongs to the i-th file sent.
     */
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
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
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
