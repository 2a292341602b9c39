package com.raltaria.DeafSchool.bean;

/**
 * The reply to an overtime request or its edit.
 */
public class WorkOvertimeBean extends BaseBean {
}
