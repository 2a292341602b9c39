/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raltaria.DeafSchool.feature.news.act;

class ChooseManActivity {}
