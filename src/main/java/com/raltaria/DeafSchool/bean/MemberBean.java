/*
 * Lists a group chat's members under data.list, each with an id, a name, an avatar and an
 * IsCreator flag; returnCode and msg come from BaseBean.
 */
package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * Reply to Api/v1/MemberGroup/{groupId}: the members of a group chat.
 */
public class MemberBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String MemberId;
            private String MemberName;
            private String MemberAvatar;
            /**
             * A boolean left false when not filled, so a reply without it shows no member as
             * creator.
             */
            private boolean IsCreator;

            public String getMemberId() {
                return MemberId;
            }

            public String getMemberName() {
                return MemberName;
            }

            public String getMemberAvatar() {
                return MemberAvatar;
            }

            /**
             * The getter keeps the doubled name isIsCreator formed from the field IsCreator.
             */
            public boolean isIsCreator() {
                return IsCreator;
            }
        }
    }
}
