package com.raltaria.DeafSchool.feature.news.ada;

import com.raltaria.DeafSchool.bean.Scheduling;

import java.util.List;

/**
 * The weeks whose work plans concern me: the week, published or not, my plans' audit counts, when.
 */
public class PlanInformAdapter extends NoticeListAdapter<Scheduling.DataBean.ListBean> {

    public PlanInformAdapter(List<Scheduling.DataBean.ListBean> list) {
        super(list);
    }

    @Override
    String[] texts(Scheduling.DataBean.ListBean item) {
        return new String[]{item.getSemesterName() + " " + item.getWeekName(), item.getStatus() == 1 ? "已发布" : "未发布",
                "待审核" + item.getNeedAuditCount() + "  已通过" + item.getAuditPassCount() + "  未通过" + item.getAuditRejectCount(), item.getNoticeTime()};
    }
}
