package com.raltaria.DeafSchool.bean;

/**
 * Reply to Scheduling/IsChecker: data is whether the member audits the week plans.
 */
public class IsChecker extends BaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
