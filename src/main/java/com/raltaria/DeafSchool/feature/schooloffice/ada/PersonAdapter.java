package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;

import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;

import java.util.List;

/**
 * The chosen contacts in a grid, followed by addSize action cells: 添加, then 删除.
 */
public class PersonAdapter extends PersonGridAdapter<AllLinkmanBean.DataEntity.MembersEntity> {

    public PersonAdapter(Context context, List<AllLinkmanBean.DataEntity.MembersEntity> list) {
        super(context, list);
    }

    @Override
    String nameOf(AllLinkmanBean.DataEntity.MembersEntity person) {
        return person.getUser_name();
    }

    @Override
    String avatarOf(AllLinkmanBean.DataEntity.MembersEntity person) {
        return person.getAvatar();
    }
}
