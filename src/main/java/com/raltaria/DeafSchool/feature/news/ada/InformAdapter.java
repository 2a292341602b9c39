package com.raltaria.DeafSchool.feature.news.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.NoticeBean;

import java.util.List;

/**
 * Keeps the caller's list by reference. The caller changes that list and then calls
 * notifyDataSetChanged.
 */
public class InformAdapter extends RecyclerView.Adapter<InformAdapter.ViewHolder> {
    private final List<NoticeBean.DataBean.ListBean> list;
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public InformAdapter(List<NoticeBean.DataBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inform, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mIconName.setText(list.get(position).getName());
        holder.mTvTime.setText(list.get(position).getCreateTime());
        holder.mTvInform.setText(list.get(position).getContent());
        // The badge is made visible only for a positive unread count. Counts over 99 read "99+",
        // so 150 shows "99+" and 42 shows "42".
        if (list.get(position).getUnreadCount() > 0) {
            holder.mTvNum.setVisibility(View.VISIBLE);
            holder.mTvNum.setText(list.get(position).getUnreadCount() > 99 ? "99+" : "" + list.get(position).getUnreadCount());
        }

        // Categories 4 to 11 each load their own icon. Any other category leaves the icon view as
        // it was.
        int category = list.get(position).getCategory();
        if (category == 4) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_overtime_work)
                    .into(holder.mIcon);
        } else if (category == 5) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_askoff_check)
                    .into(holder.mIcon);
        } else if (category == 6) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_ask_off)
                    .into(holder.mIcon);
        } else if (category == 7) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_meeting)
                    .into(holder.mIcon);
        } else if (category == 8) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_work_plan)
                    .into(holder.mIcon);
        } else if (category == 9) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_baoxiu)
                    .into(holder.mIcon);
        } else if (category == 10) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_wanzixi)
                    .into(holder.mIcon);
        } else if (category == 11) {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.icon_note)
                    .into(holder.mIcon);
        }

        // A listener set after a row is bound takes effect only when that row is bound again. The
        // callback gets the position captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0 rows.
        return list.size() == 0 ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.icon_name)
        TextView mIconName;
        @BindView(R.id.tv_inform)
        TextView mTvInform;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_num)
        TextView mTvNum;
        @BindView(R.id.rl_meeting)
        RelativeLayout mRlMeeting;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
