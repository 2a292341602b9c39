package com.raltaria.DeafSchool.bean;

/**
 * Reply to edu00001: status "1" with the user's record as data, else status "0" and msg.
 */
public class LoginBean {
    private String status;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The user's record: the same fields as Login. */
    public static class DataBean extends Login {
    }
}
