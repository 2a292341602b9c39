/*
 * Contract for views that show a short message and toggle loading.
 */
package com.raltaria.DeafSchool.base;

public interface BaseView {
    void showToast(String msg);

    void setLoading(boolean isActive);

}
