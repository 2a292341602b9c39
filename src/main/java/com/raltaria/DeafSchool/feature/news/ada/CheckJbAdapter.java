package com.raltaria.DeafSchool.feature.news.ada;

import com.raltaria.DeafSchool.bean.AuditInform;

import java.util.List;

/**
 * The overtime requests waiting for my approval: who asked, the time asked and the days.
 */
public class CheckJbAdapter extends NoticeListAdapter<AuditInform.DataBean.ListBean> {

    public CheckJbAdapter(List<AuditInform.DataBean.ListBean> list) {
        super(list);
    }

    @Override
    String[] texts(AuditInform.DataBean.ListBean item) {
        return new String[]{item.getMemberName() + "的加班", "待审批", item.getStartTime() + " 至 " + item.getEndTime(), item.getDays() + "天"};
    }
}
