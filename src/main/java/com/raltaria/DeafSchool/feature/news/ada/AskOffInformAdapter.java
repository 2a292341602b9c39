package com.raltaria.DeafSchool.feature.news.ada;

import com.raltaria.DeafSchool.bean.LeaveRecord;

import java.util.List;

/**
 * The leave records entered for me: kind and days, who entered it, the time off, when entered.
 */
public class AskOffInformAdapter extends NoticeListAdapter<LeaveRecord.DataBean.ListBean> {

    public AskOffInformAdapter(List<LeaveRecord.DataBean.ListBean> list) {
        super(list);
    }

    @Override
    String[] texts(LeaveRecord.DataBean.ListBean item) {
        return new String[]{item.getLeaveTypeName() + " " + item.getDays() + "天", item.getInputerName() + "录入",
                item.getStartTime() + " 至 " + item.getEndTime(), item.getInputTime()};
    }
}
