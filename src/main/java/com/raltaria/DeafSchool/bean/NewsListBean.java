/*
 * Holds one page of news for a category: status and msg report the outcome, next says whether
 * another page exists, and each item gives its id, title, picture and time added.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00010: one page of a category's news; next is 1 while more pages follow.
 */
public class NewsListBean {
    private String status;
    private String msg;
    /**
     * An int here, while DutyTypeList's next is a string; it stays 0 when the reply does not fill
     * it.
     */
    private int next;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getNext() {
        return next;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String NewsID;
        private String title;
        private String picname;
        /**
         * A string, so sorting by it as text is right only when its format sorts that way.
         */
        private String addtime;

        public String getNewsID() {
            return NewsID;
        }

        public String getTitle() {
            return title;
        }

        public String getPicname() {
            return picname;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
