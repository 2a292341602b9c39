/*
 * Shows one salary breakdown in a RecyclerView. Each row is one part's name and its amount with a
 * sign prefix. Rows are inflated with the stored context and have no click handling.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.SalaryBean;

import java.util.List;

/**
 * One row per salary part: its name and amount, "+ " for pay and "- " for a deduction.
 */
public class SalaryDetailAdapter extends RecyclerView.Adapter<SalaryDetailAdapter.ViewHolder> {
    private final Context mContext;
    private final List<SalaryBean.DataBeanX.DataBean> mList;

    public SalaryDetailAdapter(Context context, List<SalaryBean.DataBeanX.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_salary_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SalaryBean.DataBeanX.DataBean item = mList.get(position);
        holder.mTvName.setText(item.getName());
        // The sign comes only from isPlus, and the amount is appended as the bean returns it.
        // Example: amount 150 with isPlus false shows "- 150".
        holder.mTvMoney.setText((item.isPlus() ? "+ " : "- ") + item.getAmount());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_money)
        TextView mTvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
