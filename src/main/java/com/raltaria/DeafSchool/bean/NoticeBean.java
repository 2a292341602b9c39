/*
 * Nests the notice summary under data.List; each row gives a category code, its name, the latest
 * notice's content and time, and an unread count. returnCode and msg come from BaseBean.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * My notices (通知), one row for each category with its latest notice and how many are unread.
 */
public class NoticeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {
            /**
             * An int code; no mapping from code to name is kept here, and the row's Name travels
             * with it.
             */
            private int Category;
            private String Name;
            private String Content;
            private String CreateTime;
            /**
             * Unread notices in this category; 0 when none.
             */
            private int UnreadCount;

            public int getCategory() {
                return Category;
            }

            public String getName() {
                return Name;
            }

            public String getContent() {
                return Content;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public int getUnreadCount() {
                return UnreadCount;
            }
        }
    }
}
