/*
 * Binds a list of class records to rows that show each class name, and passes row taps to an
 * optional listener that can be set at any time after construction. The list is held by reference
 * and is only read here. Its size is the row count and its order is the row order, so a caller who
 * changes it must notify the adapter.
 */
package com.raltaria.DeafSchool.feature.course.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.ClassBean;

import java.util.List;

/**
 * The classes found by 班级课表: one name a row; a tap reports the row's position.
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private final List<ClassBean.DataBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public ClassAdapter(List<ClassBean.DataBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTvName.setText(mList.get(position).getClass_name());
        // A new click listener is set on every bind. It replaces the one left on a recycled view
        // from its previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the tap happens, not taken from bind time, so it
                    // reflects later moves. It can be RecyclerView.NO_POSITION (-1) while the row
                    // is being removed.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
