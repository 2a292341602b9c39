/*
 * Holds a salary reply as two list levels: the outer data is a list of groups, and each group is a
 * list of named amounts with a plus flag. Every class is Serializable, because serializing the
 * reply follows each field into the nested lists' elements.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to edu00019: a month's salary as five groups of parts: fixed pay, its deductions,
 * performance pay, its deductions, and the totals (实发金额, 应发金额, 代扣合计, 应缴税).
 */
public class SalaryBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Each element is one group, in the order the reply gives them.
     */
    private List<DataBeanX> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX implements Serializable {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {
            private String name;
            /**
             * Kept as text, so summing amounts means parsing each string first.
             */
            private String amount;
            /**
             * Marks an amount as plus; a boolean left unset reads false.
             */
            private boolean plus;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public boolean isPlus() {
                return plus;
            }

            public void setPlus(boolean plus) {
                this.plus = plus;
            }
        }
    }
}
