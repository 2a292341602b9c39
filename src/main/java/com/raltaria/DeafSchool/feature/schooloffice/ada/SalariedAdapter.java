/*
 * Lists paid months in a RecyclerView, one item_salaried row per entry in a list the caller owns,
 * each labelled with its year and month. A row tap passes the holder's current adapter position to
 * the optional shared OnItemClickListener. The caller then looks the entry up in the list it owns,
 * because no entry is passed.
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
import com.raltaria.DeafSchool.bean.SalaryListBean;

import java.util.List;

/**
 * One row per paid month; a click hands its position to the listener.
 */
public class SalariedAdapter extends RecyclerView.Adapter<SalariedAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private final List<SalaryListBean.DataBean> mList;

    public SalariedAdapter(List<SalaryListBean.DataBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_salaried, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The values are joined as returned, with no padding: month 7 shows as "7月", not "07月".
        holder.mTvTime.setText(mList.get(position).getYear() + "年" + mList.get(position).getMounth() + "月");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Read at click time so the index matches the current list even if rows moved
                    // after binding.
                    mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
