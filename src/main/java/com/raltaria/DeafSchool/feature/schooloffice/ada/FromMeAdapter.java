/*
 * Lists the user's meetings, one row per record, with an avatar, theme, start time, a cancelled
 * mark and counts of invited and confirmed people. Taps and long presses are forwarded, with the
 * row position, to optional listeners. Those listeners are attached only if they are already set
 * when a row binds, so both setters should run before rows are shown.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyMeetingListBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import java.util.List;

/**
 * 我的会议界面 FromMeAdapter
 *
 */

public class FromMeAdapter extends RecyclerView.Adapter<FromMeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is held by reference and read on every bind and count.
     */
    private List<MyMeetingListBean.DataEntity.RecordsEntity> mList;
    private OnItemClickListener mOnItemClickListener;
    private OnlongClickListener onlongClickListener;

    public void setOnlongClickListener(OnlongClickListener onlongClickListener) {
        this.onlongClickListener=onlongClickListener;
    }

    /**
     * Returns the context passed to the constructor, the same one used for image loading.
     */
    public Context getmContext(){
        return mContext;
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public FromMeAdapter(Context mContext, List<MyMeetingListBean.DataEntity.RecordsEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_from_me, parent, false);
        return new ViewHolder(contentView);
    }


    /**
     * The avatar is loaded with a GlideCircle transform and falls back to icon_avater if the load
     * fails.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //圆形图
        Glide.with(mContext)
                .load(mList.get(position).getMemberAvatar())
                .crossFade()
                .error(R.mipmap.icon_avater)
                .transform(new GlideCircle(mContext))
                .into(holder.ivAvater);

        // Status 0 adds the cancelled mark. Any other status sets empty text, which also clears a
        // mark left by the row's previous item.
        if (mList.get(position).getStatus() == 0){
            holder.tvCancel.setText("(已取消)");
        }else {
            holder.tvCancel.setText("");
        }
        holder.tvTheme.setText(mList.get(position).getTheme());
        holder.tvStartTime.setText(mList.get(position).getStartTime());
        // The counts are wrapped in fixed labels, so 5 invited gives "邀请：5人".
        holder.tvParticipantsNumber.setText("邀请："+mList.get(position).getParticipantsNumber()+"人");
        holder.tvConfirmedNumber.setText("已确认："+mList.get(position).getConfirmedNumber()+"人");


        // Callback for the item clicks
        if (mOnItemClickListener != null) {
            // The listener gets the tapped row view and the position this row was bound with.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
        if (onlongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongClickListener.onlongClickListener(v, position);
                    // Returning true consumes the long press, so a plain click is not also
                    // delivered for it.
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * ViewHolder类
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avater)
        ImageView ivAvater;
        @BindView(R.id.tv_theme)
        TextView tvTheme;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;
        @BindView(R.id.tv_startTime)
        TextView tvStartTime;
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.frame_avater)
        FrameLayout frameAvater;
        @BindView(R.id.tv_participantsNumber)
        TextView tvParticipantsNumber;
        @BindView(R.id.tv_confirmedNumber)
        TextView tvConfirmedNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnlongClickListener {
        void onlongClickListener(View view, int pos);
    }

}
