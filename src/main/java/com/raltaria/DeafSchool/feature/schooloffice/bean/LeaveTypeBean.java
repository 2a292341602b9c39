/*
 * Holds the kinds of leave; each kind serves as a FilterAdapter.Item, giving its Name and a
 * checked flag that the filter can read and flip.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.FilterAdapter;

import java.util.List;

/**
 * The kinds of leave; checked marks a kind ticked on the filter screen.
 */
public class LeaveTypeBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * These capitalised field names must match the reply's keys exactly, because field names
         * are what a reflective reader such as Gson matches by default.
         */
        private List<TypesEntity> Types;

        public List<TypesEntity> getTypes() {
            return Types;
        }

        public static class TypesEntity implements FilterAdapter.Item {
            private String Id;
            private String Name;
            /**
             * Stays false unless the reply itself holds a checked key, and afterwards only
             * setChecked changes it.
             */
            private boolean checked;

            public String getId() {
                return Id;
            }

            @Override
            public String getName() {
                return Name;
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
}
