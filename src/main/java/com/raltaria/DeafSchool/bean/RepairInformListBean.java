/*
 * Declares an empty class with no fields or behaviour.
 */
package com.raltaria.DeafSchool.bean;

public class RepairInformListBean {
}
