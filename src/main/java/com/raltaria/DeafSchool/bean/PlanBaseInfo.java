/*
 * Holds one reply as nested objects: the outer object wraps a DataBean, which pairs one
 * CheckerBean with a list of WeeksBean. Every nested class implements Serializable because Java
 * serialization of the outer object follows each field into the object it holds, and one
 * non-serializable object would make the write fail.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to Scheduling/PlanBaseInfo: a semester's plan auditor and the weeks still open for plans.
 * Handed between screens as the "Checker" extra.
 */
public class PlanBaseInfo extends BaseBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Stays null if never set, so check it before calling any of its getters.
         */
        private CheckerBean Checker;
        private List<WeeksBean> Weeks;

        public CheckerBean getChecker() {
            return Checker;
        }

        public List<WeeksBean> getWeeks() {
            return Weeks;
        }

        public static class CheckerBean implements Serializable {
            private String Id;
            private String Name;
            private String Avatar;

            public String getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public String getAvatar() {
                return Avatar;
            }
        }

        /**
         * Dates stay as the text they arrived in; nothing here parses or checks them.
         */
        public static class WeeksBean implements Serializable {
            private String Id;
            private String WeekName;
            private String StartDate;
            private String EndDate;

            public String getId() {
                return Id;
            }

            public String getWeekName() {
                return WeekName;
            }

            public String getStartDate() {
                return StartDate;
            }

            public String getEndDate() {
                return EndDate;
            }
        }
    }
}
