/*
 * Gives the banner's news as status, msg and a list of items, each a title and a picture name;
 * unlike NewsListBean, items carry no news id.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00011: the news shown in the banner.
 */
public class NewsBanner {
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

    public static class DataBean {
        private String title;
        /**
         * The picture name as sent; nothing here builds a full address from it.
         */
        private String picname;

        public String getTitle() {
            return title;
        }

        public String getPicname() {
            return picname;
        }
    }
}
