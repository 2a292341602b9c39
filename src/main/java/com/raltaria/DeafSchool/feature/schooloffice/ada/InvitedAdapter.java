package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;

import com.raltaria.DeafSchool.feature.schooloffice.bean.InvitMeetingListBean;

import java.util.List;

/**
 * Meetings I am invited to, shown as the meetings I started are.
 */
public class InvitedAdapter extends FromMeAdapter {

    public InvitedAdapter(Context context, List<InvitMeetingListBean.DataEntity.RecordsEntity> list) {
        super(context, list);
    }
}
