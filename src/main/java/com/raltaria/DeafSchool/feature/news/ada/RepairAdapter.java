/*
 * Lists repairs in item_repair rows. onBindViewHolder maps each repair's status code to a label
 * and a colour through two parallel tables, and mType decides which person line is shown. STATES
 * is also read by RepairInfromAdapter for its notice rows, so the order of the labels is shared
 * between the two lists.
 */
package com.raltaria.DeafSchool.feature.news.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.RepairListBean;

import java.util.List;

/**
 * Repairs, one row each with the item, place, state and time; a repairman (type 1) sees who asked,
 * an applicant (type 0) who repairs it.
 */
public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.ViewHolder> {
    /**
     * Labels and colour resources are parallel tables: status 0 is pending in red, 1 is in
     * progress in green, 2 is awaiting rating in orange, and 3 is rated in gray. Both arrays must
     * keep the same length and order.
     */
    static final String[] STATES = {"待处理", "处理中", "待评价", "已评价"};
    static final int[] STATE_COLORS = {R.color.text_red, R.color.green_three, R.color.text_orange, R.color.gray_color};

    private OnItemClickListener mOnItemClickListener;
    private List<RepairListBean.DataBean.ListBean> mList;
    /**
     * A value of 1 shows the applicant's name on each row; any other value shows the repairman's.
     */
    private int mType;

    public RepairAdapter(List<RepairListBean.DataBean.ListBean> list, int type) {
        mList = list;
        mType = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_man)
        TextView tvMan;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RepairListBean.DataBean.ListBean repair = mList.get(position);
        holder.tvName.setText(repair.getContent());
        // The status indexes both tables directly, so it must lie in 0..3; for example, status 2
        // gives 待评价 in text_orange.
        holder.tvState.setText(STATES[repair.getStatus()]);
        holder.tvState.setTextColor(holder.itemView.getResources().getColor(STATE_COLORS[repair.getStatus()]));
        holder.tvAddress.setText(repair.getAddress());
        holder.tvMan.setText(mType == 1 ? "报修人：" + repair.getMemberName() : "维修人员：" + repair.getRepairmanName());
        holder.tvTime.setText(repair.getCreateTime());
        // A click reaches the listener only if one has been set, and it passes the position this
        // row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
