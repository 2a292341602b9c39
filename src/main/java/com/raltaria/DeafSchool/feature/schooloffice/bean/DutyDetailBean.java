/*
 * Holds one duty record read from JSON: data carries the date as three separate strings, the
 * onduty_type text, and four lists of people, each person a realname and an avatar. Only getters
 * exist, so every value stays null until a reflective reader, such as the Gson converter set up in
 * RestApi, fills the fields by name.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import com.raltaria.DeafSchool.bean.DutyType;

import java.util.List;

/**
 * Reply to edu00034: one duty record, its date in parts, its kind and the people of each duty.
 */
public class DutyDetailBean extends DutyType {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String year;
        private String month;
        private String day;
        private String onduty_type;
        /**
         * Each of these four lists is null, not empty, when its key is missing from the reply, so
         * check it before iterating.
         */
        private List<PersonBean> todalduty;
        private List<PersonBean> late_study;
        private List<PersonBean> patron;
        private List<PersonBean> nightduty;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public String getOnduty_type() {
            return onduty_type;
        }

        public List<PersonBean> getTodalduty() {
            return todalduty;
        }

        public List<PersonBean> getLate_study() {
            return late_study;
        }

        public List<PersonBean> getPatron() {
            return patron;
        }

        public List<PersonBean> getNightduty() {
            return nightduty;
        }

        public static class PersonBean {
            private String realname;
            private String avatar;

            public String getRealname() {
                return realname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
