/*
 * Holds a DataBean whose list of TypesBean gives each overtime kind an Id and a Name.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * The kinds of overtime to choose from.
 */
public class WorkOvertimeTypeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TypesBean> Types;

        public List<TypesBean> getTypes() {
            return Types;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, so its name is
     * WorkOvertimeTypeBean.TypesBean.
     */
    public static class TypesBean {
        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
