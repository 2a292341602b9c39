package com.raltaria.DeafSchool.bean;

/**
 * Reply of the legacy calls that only say whether they were done: status "1" on success, else
 * msg says why (commitGrade, getonDutyEntry).
 */
public class DutyType {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
