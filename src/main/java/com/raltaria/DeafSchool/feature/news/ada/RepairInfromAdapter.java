package com.raltaria.DeafSchool.feature.news.ada;

import com.raltaria.DeafSchool.bean.RepairProcessBean;

import java.util.List;

/**
 * Repairs for the repair notices, deleted ones too; a repairman (weixiu "1") sees who asked, an
 * applicant who repairs it.
 */
public class RepairInfromAdapter extends NoticeListAdapter<RepairProcessBean.DataBean.ListBean> {
    private String mWeixiu;

    public RepairInfromAdapter(List<RepairProcessBean.DataBean.ListBean> list, String weixiu) {
        super(list);
        mWeixiu = weixiu;
    }

    @Override
    String[] texts(RepairProcessBean.DataBean.ListBean item) {
        return new String[]{item.getContent(), item.getStatus() < 0 ? "已删除" : RepairAdapter.STATES[item.getStatus()],
                item.getAddress() + "  " + (mWeixiu.equals("1") ? "报修人：" + item.getMemberName() : "维修人员：" + item.getRepairmanName()),
                item.getCreateTime()};
    }
}
