package com.raltaria.DeafSchool.bean;

/**
 * Reply to a legacy call that only reports whether it worked (edu00023/24/25).
 */
public class InfoBean {
    private String status;
    private String msg;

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
}
