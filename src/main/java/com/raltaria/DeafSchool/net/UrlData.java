/*
 * Holds base addresses for two API hosts and an HTML path on the second host.
 */
package com.raltaria.DeafSchool.net;

/**
 * UrlData
 */

public class UrlData {
    public static final String BASE_URL = "http://api.example/";
    public static final String BASE_URL2 = "http://app2.example/";
    public static final String BASE_URL_h5 = "http://app2.example/html/";

}
