/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

public class SchoolofficeBean {
}
