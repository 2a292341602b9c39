package com.raltaria.DeafSchool.bean;

import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;

import java.util.List;

/**
 * Reply to Api/v1/{memberId}/GroupsAndMembers: the member's group chats, each with its members.
 */
public class GroupsAndMembers extends BaseBean {
    private List<AllLinkmanBean.DataEntity> data;

    public List<AllLinkmanBean.DataEntity> getData() {
        return data;
    }
}
