/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.raltaria.DeafSchool;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.raltaria.DeafSchool.permission.JPUSH_MESSAGE";
    }

}
