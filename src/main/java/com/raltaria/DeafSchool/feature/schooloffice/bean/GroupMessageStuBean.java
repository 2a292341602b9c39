package com.raltaria.DeafSchool.feature.schooloffice.bean;

import java.util.List;

/**
 * Reply to GET Api/v1/GroupMessage/StudentNotices: one page of the mass texts a member received,
 * newest first, with the sender's name.
 */
public class GroupMessageStuBean {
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
        private String sendMemberName;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getSendMemberName() {
            return sendMemberName;
        }
    }
}
