package com.raltaria.DeafSchool.bean;

/**
 * One page of repairs for the repair notices, read as the repair list reads them.
 */
public class RepairProcessBean extends RepairListBean {
}
