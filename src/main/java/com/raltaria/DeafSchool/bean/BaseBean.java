package com.raltaria.DeafSchool.bean;

/**
 * The plain Api/v1 reply: returnCode "200" on success, else msg says why.
 */
public class BaseBean {
    private String returnCode;
    private String msg;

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
}
