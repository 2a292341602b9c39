/*
 * Empty class: no fields or methods, only Java's implicit default constructor.
 */
package com.raltaria.DeafSchool.bean;

public class WeeksPassBean {
}
