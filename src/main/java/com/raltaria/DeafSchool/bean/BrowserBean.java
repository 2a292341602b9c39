/*
 * Wraps the viewer list under data, then aNewsRecordData, each entry giving a viewer's name and
 * avatar. It carries no status, msg or returnCode field.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to edu00015: who has viewed a news item.
 */
public class BrowserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ANewsRecordDataBean> aNewsRecordData;

        public List<ANewsRecordDataBean> getANewsRecordData() {
            return aNewsRecordData;
        }

        /**
         * One viewer; both values are strings as sent, the avatar included.
         */
        public static class ANewsRecordDataBean {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
