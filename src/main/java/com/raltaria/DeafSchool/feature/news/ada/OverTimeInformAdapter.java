package com.raltaria.DeafSchool.feature.news.ada;

import com.raltaria.DeafSchool.bean.OrdertimeInform;

import java.util.List;

/**
 * My decided overtime requests: kind and days, approved or refused, the time asked, when decided.
 */
public class OverTimeInformAdapter extends NoticeListAdapter<OrdertimeInform.DataBean.ListBean> {

    public OverTimeInformAdapter(List<OrdertimeInform.DataBean.ListBean> list) {
        super(list);
    }

    @Override
    String[] texts(OrdertimeInform.DataBean.ListBean item) {
        return new String[]{item.getOvertimeTypeName() + " " + item.getDays() + "天", item.getApprovalStatus() == 1 ? "已通过" : "已拒绝",
                item.getStartTime() + " 至 " + item.getEndTime(), item.getApprovalTime()};
    }
}
