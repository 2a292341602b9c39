/*
 * Declares an empty class with no fields or methods.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

public class SchoolofficeAda{
}
