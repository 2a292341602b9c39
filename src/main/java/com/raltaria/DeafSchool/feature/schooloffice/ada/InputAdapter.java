/*
 * Binds leave records to rows showing the member, leave type, start time, end time and day count.
 * Rows are inflated with the activity's layout inflater, and each holder binds its views once with
 * ButterKnife. A caller may set an OnItemClickListener to learn which position was tapped; without
 * one, taps do nothing.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyInputLeaveRecBean;

import java.util.List;

/**
 * The leave records I entered, one row each with the person on leave, kind, time and days.
 */
public class InputAdapter extends RecyclerView.Adapter<InputAdapter.ViewHolder> {

    /**
     * This field may stay null; the row click handler checks it on every tap.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<MyInputLeaveRecBean.DataEntity.RecordsEntity> mList;
    /**
     * Used only for its layout inflater in onCreateViewHolder.
     */
    private Activity mActivity;

    public InputAdapter(List<MyInputLeaveRecBean.DataEntity.RecordsEntity> list, Activity activity) {
        mList = list;
        mActivity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_askoff_type)
        TextView tvAskoffType;
        @BindView(R.id.tv_start)
        TextView tvStart;
        @BindView(R.id.tv_end)
        TextView tvEnd;
        @BindView(R.id.tv_day)
        TextView tvDay;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The name view is made visible once per holder, so every row shows the member name
            // whatever visibility the layout gives it.
            tvName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mActivity.getLayoutInflater().inflate(R.layout.item_ask_off, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MyInputLeaveRecBean.DataEntity.RecordsEntity record = mList.get(position);
        holder.tvName.setText(record.getMemberName());
        holder.tvAskoffType.setText(record.getLeaveTypeName());
        holder.tvStart.setText(record.getStartTime());
        holder.tvEnd.setText(record.getEndTime());
        // The day count is concatenated with the suffix as it is. Example: 2 shows "2天".
        holder.tvDay.setText(record.getDays() + "天");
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
