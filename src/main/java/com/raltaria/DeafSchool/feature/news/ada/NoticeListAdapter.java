/*
 * Serves as the shared RecyclerView adapter for notice-style lists. Each row is an item_notice
 * layout with four text views, and a subclass only supplies texts(item), which onBindViewHolder
 * spreads over name, state, content and time in that order. A row click goes to the listener set
 * through setOnItemClickListener, if there is one, together with the row's position. The caller's
 * list is held by reference.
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

import java.util.List;

/**
 * The rows of a notice list (通知): a title, a state, a line of detail and a time for each item.
 */
public abstract class NoticeListAdapter<T> extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<T> mList;

    /**
     * Package-private, so only subclasses in this package can create one; the list must not be
     * null, since getItemCount reads its size.
     */
    NoticeListAdapter(List<T> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /** The title, state, detail and time of an item. */
    abstract String[] texts(T item);

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // texts must return at least four entries: indexes 0 to 3 fill title, state, detail and
        // time, and a shorter array throws ArrayIndexOutOfBoundsException.
        String[] texts = texts(mList.get(position));
        holder.tvName.setText(texts[0]);
        holder.tvState.setText(texts[1]);
        holder.tvContent.setText(texts[2]);
        holder.tvTime.setText(texts[3]);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; with none set, a click does nothing.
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
