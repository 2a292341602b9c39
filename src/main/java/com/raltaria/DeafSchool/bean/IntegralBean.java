/*
 * Wraps the points balance as data.available under BaseBean's returnCode and msg.
 */
package com.raltaria.DeafSchool.bean;

/**
 * Reply to Api/v1/{memberId}/Wallet/Integral: the member's points balance.
 */
public class IntegralBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int left at 0 when not filled, which looks the same as an empty balance.
         */
        private int available;

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }
    }
}
