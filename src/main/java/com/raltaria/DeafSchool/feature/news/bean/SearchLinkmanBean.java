/*
 * Maps a name-search reply: status and msg strings plus a list of matching people, each with an
 * id, a name and an avatar. Only checked can change after parsing; SearchAdapter keeps its own set
 * of checked ids and does not read this flag.
 */
package com.raltaria.DeafSchool.feature.news.bean;

import java.util.List;

/**
 * Reply to edu00014: the people whose name holds the keyword.
 */
public class SearchLinkmanBean {
    private String status;
    private String msg;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String user_id;
        private String name;
        private String avatar;
        private boolean checked;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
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
    }
}
