/*
 * Shows leave records in a RecyclerView, one row per record with its leave type, start and end
 * times and day count. The adapter reads the list passed to its constructor on every bind and
 * count, so that list's contents decide what is drawn. An optional click listener receives the
 * tapped row's position.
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
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyLeaveRecListBean;

import java.util.List;

public class AskOffAdapter extends RecyclerView.Adapter<AskOffAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<MyLeaveRecListBean.DataEntity.RecordsEntity> mList;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AskOffAdapter(List<MyLeaveRecListBean.DataEntity.RecordsEntity> list) {
        mList = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_askoff_type)
        TextView tvAskoffType;
        @BindView(R.id.tv_start)
        TextView tvStart;
        @BindView(R.id.tv_end)
        TextView tvEnd;
        @BindView(R.id.tv_day)
        TextView tvDay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach false gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ask_off, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvStart.setText(mList.get(position).getStartTime());
        holder.tvEnd.setText(mList.get(position).getEndTime());
        // The day count is followed by the character for "day", so 3 shows as "3天".
        holder.tvDay.setText(mList.get(position).getDays() + "天");
        holder.tvAskoffType.setText(mList.get(position).getLeaveTypeName());

        // A row bound while no listener is set gets no click handler until it is bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the one captured when the row was bound.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
