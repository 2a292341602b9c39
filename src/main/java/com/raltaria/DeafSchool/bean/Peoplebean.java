package com.raltaria.DeafSchool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * People to pick from (edu00037 reviewers and copy recipients, edu00035 repairmen).
 */
public class Peoplebean {
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One person; two entries are equal when they name the same user, so a person picked again is
     * not listed twice.
     */
    public static class DataBean implements Serializable {
        private String user_id;
        private String user_name;
        private String avatar;
        private boolean checked;

        public DataBean(String user_id, String user_name, String avatar, boolean checked) {
            this.user_id = user_id;
            this.user_name = user_name;
            this.avatar = avatar;
            this.checked = checked;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DataBean && String.valueOf(user_id).equals(((DataBean) o).user_id);
        }

        @Override
        public int hashCode() {
            return String.valueOf(user_id).hashCode();
        }
    }
}
