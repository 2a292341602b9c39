/*
 * Nests the member's group chats under data.groups, each with an id, a display name and an avatar
 * string; returnCode and msg come from BaseBean. No setters are defined, so values come only from
 * the reply.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to Api/v1/{memberId}/MemberGroup: the group chats the member is in.
 */
public class GroupBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<GroupsEntity> groups;

        public List<GroupsEntity> getGroups() {
            return groups;
        }

        /**
         * One chat; all three values are strings, compared with equals.
         */
        public static class GroupsEntity {
            private String GroupId;
            private String GroupName;
            private String GroupAvatar;

            public String getGroupId() {
                return GroupId;
            }

            public String getGroupName() {
                return GroupName;
            }

            public String getGroupAvatar() {
                return GroupAvatar;
            }
        }
    }
}
