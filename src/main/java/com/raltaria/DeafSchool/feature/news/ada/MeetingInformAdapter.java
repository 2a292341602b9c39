package com.raltaria.DeafSchool.feature.news.ada;

import com.raltaria.DeafSchool.bean.MeetingList;

import java.util.List;

/**
 * The meetings I am invited to: theme, whether I confirmed, who called it, when it starts.
 */
public class MeetingInformAdapter extends NoticeListAdapter<MeetingList.DataBean.ListBean> {

    public MeetingInformAdapter(List<MeetingList.DataBean.ListBean> list) {
        super(list);
    }

    @Override
    String[] texts(MeetingList.DataBean.ListBean item) {
        return new String[]{item.getTheme(), item.isIsConfirmed() ? "已确认" : "未确认", "发起人：" + item.getMemberName(), item.getStartTime()};
    }
}
