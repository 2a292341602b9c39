package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;

import com.raltaria.DeafSchool.bean.Peoplebean;

import java.util.List;

/**
 * The chosen people in a grid, followed by addSize action cells: 添加, then 删除.
 */
public class PersonAdapter1 extends PersonGridAdapter<Peoplebean.DataBean> {

    public PersonAdapter1(Context context, List<Peoplebean.DataBean> list) {
        super(context, list);
    }

    @Override
    String nameOf(Peoplebean.DataBean person) {
        return person.getUser_name();
    }

    @Override
    String avatarOf(Peoplebean.DataBean person) {
        return person.getAvatar();
    }
}
