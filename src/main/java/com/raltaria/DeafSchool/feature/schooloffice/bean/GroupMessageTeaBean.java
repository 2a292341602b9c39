package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

/**
 * Reply to GET Api/v1/GroupMessage/TeacherNotices: one page of the mass texts a teacher sent,
 * newest first, with the receivers' ids and names comma-joined.
 */
public class GroupMessageTeaBean {
    private String returnCode;
    private String msg;
    private List<DataEntity> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String content;
        private String createTime;
        private String recieveIds;
        private String recieveNames;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRecieveIds() {
            return recieveIds;
        }

        public String getRecieveNames() {
            return recieveNames;
        }
    }
}
