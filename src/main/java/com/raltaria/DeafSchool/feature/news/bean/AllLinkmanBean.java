/*
 * Maps the reply to several group lookups: status and msg strings plus a list of named groups,
 * each with its members. The outer types have only getters, so they are filled by whatever parses
 * the reply. A member can also be built through its constructor, which leaves checked false.
 */
package com.raltaria.DeafSchool.feature.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to edu00003 / edu00042 / edu00043 / edu00009: groups of people, each with its members.
 */
public class AllLinkmanBean {
    private String status;
    private String msg;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private List<MembersEntity> members;

        public String getName() {
            return name;
        }

        public List<MembersEntity> getMembers() {
            return members;
        }

        /**
         * One person; pickers hand it on in Intents. Two entries for the same user_id are equal.
         */
        public static class MembersEntity implements Serializable {
            private String user_id;
            private String user_name;
            private String avatar;
            /**
             * Selection flag for pickers; it can change after parsing and plays no part in
             * equality.
             */
            private boolean checked;

            public MembersEntity(String user_id, String user_name, String avatar) {
                this.user_id = user_id;
                this.user_name = user_name;
                this.avatar = avatar;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            @Override
            public boolean equals(Object o) {
                // Equality and hash use only user_id, so name, avatar and checked are ignored; for
                // example, two entries for id u1 with different names count as one in a HashSet.
                return o instanceof MembersEntity && user_id != null && user_id.equals(((MembersEntity) o).user_id);
            }

            @Override
            public int hashCode() {
                // A null id hashes to 0.
                return user_id == null ? 0 : user_id.hashCode();
            }
        }
    }
}
