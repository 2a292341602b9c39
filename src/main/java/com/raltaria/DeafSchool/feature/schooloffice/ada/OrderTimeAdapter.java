/*
 * Shows the user's overtime requests in a RecyclerView, one item_overtime row per record in a list
 * the caller owns. onBindViewHolder reads the type name, start and end times, day count and
 * approval status from the record. It passes them to ViewHolder.bind, which formats them into the
 * row. The approval status is used directly as an index into two parallel tables, label and
 * colour, so it must be 0, 1 or 2. A row tap reports the position captured at bind time to the
 * optional shared OnItemClickListener.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.OvertimeBean;

import java.util.List;

/**
 * My overtime requests, one row each with its kind, time, days and approval state.
 */
public class OrderTimeAdapter extends RecyclerView.Adapter<OrderTimeAdapter.ViewHolder> {
    /**
     * Indexed by approval status: 0 pending, 1 approved, 2 rejected. STATE_COLORS holds the
     * matching colour resource at the same index.
     */
    static final String[] STATES = {"待审批", "已通过", "已拒绝"};
    static final int[] STATE_COLORS = {R.color.text_orange, R.color.green_two, R.color.text_red};

    private OnItemClickListener mOnItemClickListener;
    private List<OvertimeBean.DataBean.RecordsBean> mList;

    public OrderTimeAdapter(List<OvertimeBean.DataBean.RecordsBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_state)
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(String name, String start, String end, double days, int state) {
            tvName.setText(name);
            tvTime.setText(start + " 至 " + end);
            // days is a double, so concatenation prints it with a decimal part: 1.5 shows as
            // "1.5天" and 2 as "2.0天".
            tvDay.setText(days + "天");
            tvState.setText(STATES[state]);
            // getColor takes the resource id from the table and resolves it against the row's
            // resources.
            tvState.setTextColor(itemView.getResources().getColor(STATE_COLORS[state]));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overtime, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OvertimeBean.DataBean.RecordsBean record = mList.get(position);
        holder.bind(record.getOvertimeTypeName(), record.getStartTime(), record.getEndTime(), record.getDays(), record.getApprovalStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured when this row was bound, which indexes mList.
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
