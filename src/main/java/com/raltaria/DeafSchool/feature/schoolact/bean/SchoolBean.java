/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.raltaria.DeafSchool.feature.schoolact.bean;

public class SchoolBean {
}
