package com.raltaria.DeafSchool.bean;

import java.util.List;

/**
 * One page of the overtime requests waiting for my approval, for the approval notices.
 */
public class AuditInform extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int TotalCount;
        private List<ListBean> List;

        public int getTotalCount() {
            return TotalCount;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean extends AuditListBean.DataBean.RecordsBean {
        }
    }
}
