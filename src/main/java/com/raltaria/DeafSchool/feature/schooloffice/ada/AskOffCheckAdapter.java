/*
 * Binds approval records to rows using the view holder and layout of OrderTimeAdapter. Each row is
 * labelled with the member's name followed by 的加班. Taps are passed with the row's position to a
 * listener the caller may set; without one, taps do nothing.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.AuditListBean;

import java.util.List;

/**
 * The overtime requests I approve, one row each with who asked, the time, days and state.
 */
public class AskOffCheckAdapter extends RecyclerView.Adapter<OrderTimeAdapter.ViewHolder> {
    /**
     * This field may stay null; the click handler checks it before each call.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<AuditListBean.DataBean.RecordsBean> mList;

    public AskOffCheckAdapter(List<AuditListBean.DataBean.RecordsBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public OrderTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderTimeAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overtime, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderTimeAdapter.ViewHolder holder, final int position) {
        AuditListBean.DataBean.RecordsBean record = mList.get(position);
        // Example: a member name X gives the title "X的加班". The start and end times, day count and
        // approval status go to the holder unchanged.
        holder.bind(record.getMemberName() + "的加班", record.getStartTime(), record.getEndTime(), record.getDays(), record.getApprovalStatus());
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
