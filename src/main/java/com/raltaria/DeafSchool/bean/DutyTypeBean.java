/*
 * Lists duty kinds for a filter: each DataBean acts as a FilterAdapter.Item, exposing its name and
 * a checked flag the adapter can flip. status and msg come from DutyType.
 */
package com.raltaria.DeafSchool.bean;

import com.raltaria.DeafSchool.feature.schooloffice.ada.FilterAdapter;

import java.util.List;

/**
 * Reply to edu00032: the kinds of duty; checked marks a kind ticked on the filter screen.
 */
public class DutyTypeBean extends DutyType {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements FilterAdapter.Item {
        private String id;
        private String name;
        /**
         * Tick state kept on the client; false unless set, and setChecked changes only this
         * object.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
