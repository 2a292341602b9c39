/*
 * Shows one list built from two kinds of rows: all plan rows first, then all remark rows, each
 * with a status label in a matching colour. getItemViewType splits positions by the plan count,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder maps the position
 * back into the right list. The boolean given at construction decides, for every row alike,
 * whether the creator section is shown. An optional click listener reports the adapter position of
 * a tapped row, if it was set before that row was bound.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.WeeksNoPassBean;

import java.util.List;

public class PlanNoPassAdapter extends RecyclerView.Adapter{
    /**
     * Both lists are kept by reference and must be non-null, since the item count is their
     * combined size; changing them from outside needs the matching notify call on this adapter.
     */
    private final List<WeeksNoPassBean.DataBean.PlansBean> plansList;
    private final List<WeeksNoPassBean.DataBean.RemarksBean> remarksList;
    private final boolean isCheck;
    /**
     * Read only at bind time, so a listener set after rows are bound reaches only rows bound
     * later.
     */
    OnItemClickListener mOnItemClickListener;
    public PlanNoPassAdapter(List<WeeksNoPassBean.DataBean.PlansBean> plansList, List<WeeksNoPassBean.DataBean.RemarksBean>remarksList,boolean isCheck) {
        this.plansList = plansList;
        this.remarksList = remarksList;
        this.isCheck=isCheck;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns 0 for plan positions; any other value gets the remark layout.
        if (viewType==0){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_no_pass,parent,false);
            holder=new ViewHolder1(view);
        }else {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remark_no_pass,parent,false);
            holder=new ViewHolder2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ViewHolder1){
            final ViewHolder1 viewHolder=(ViewHolder1)holder;
            // The position is used directly as the plan index, which holds because plan rows fill
            // positions 0 to plansList.size()-1.
            int status = plansList.get(position).getStatus();//0代表待审核 1代表已通过 2代表已拒绝
            // Only the values 0, 1 and 2 change the text, colour and reason visibility, and only
            // status 2 shows the reason line.
            if (status == 0) {
                viewHolder.mTvState.setText("待审核");
                viewHolder.mTvState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.text_orange));
                viewHolder.mTvReason.setVisibility(View.GONE);
            } else if (status == 1) {
                viewHolder.mTvState.setText("已通过");
                viewHolder.mTvState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.green_three));
                viewHolder.mTvReason.setVisibility(View.GONE);
            } else if (status == 2) {
                viewHolder.mTvState.setText("已拒绝");
                viewHolder.mTvState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.text_red));
                viewHolder.mTvReason.setVisibility(View.VISIBLE);
            }
            // The reason text is filled in on every bind, even when the reason line is hidden.
            viewHolder.mTvReason.setText("拒绝原因："+plansList.get(position).getAuditRemark());
            viewHolder.mTvTime.setText(plansList.get(position).getTime());
            viewHolder.mTvWeek.setText(plansList.get(position).getDayOfWeek());

            // When isCheck is false, the section keeps the visibility set in the layout; the flag
            // is fixed per adapter, so recycled rows never carry another state.
            if (isCheck){
                viewHolder.mShenpi.setVisibility(View.VISIBLE);
                // The department label ends with a colon and three spaces, ahead of the name shown
                // in mTvShenpiName.
                viewHolder.mTvBumen.setText(plansList.get(position).getDepartment()+":"+"   ");
                viewHolder.mTvShenpiName.setText(plansList.get(position).getCreateUserName());
            }

        }else if (holder instanceof ViewHolder2){
            final ViewHolder2 viewHolder=(ViewHolder2)holder;
            // Remark positions start after the plans, so the remark index is position minus the
            // plan count: with 3 plans and 2 remarks, position 4 reads remarks index 1.
            int status = remarksList.get(position-plansList.size()).getStatus();//0代表待审核 1代表已通过 2代表已拒绝

            if (status == 0) {
                viewHolder.mTvRemarkStatus.setText("待审核");
                viewHolder.mTvRemarkStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.text_orange));
            } else if (status == 1) {
                viewHolder.mTvRemarkStatus.setText("已通过");
                viewHolder.mTvRemarkStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.green_three));
            } else if (status == 2) {
                viewHolder.mTvRemarkStatus.setText("已拒绝");
                viewHolder.mTvRemarkStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.text_red));
            }
            if (isCheck){
                viewHolder.mShenpi.setVisibility(View.VISIBLE);
                viewHolder.mTvShenpiName.setText(remarksList.get(position-plansList.size()).getCreateUserName());
            }

        }
        if (mOnItemClickListener != null) {
            // The handler captures the position at bind time, so a row that moves without being
            // rebound reports its old position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the plan count are type 0 and the rest are type 1: with 3 plans,
        // positions 0 to 2 are plan rows and 3 onward are remark rows.
        return position < plansList.size()?0:1;
    }

    @Override
    public int getItemCount() {
        return plansList.size()+remarksList.size();
    }
    class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_week)
        TextView mTvWeek;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_state)
        TextView mTvState;
        @BindView(R.id.tv_shenpi_name)
        TextView mTvShenpiName;
        @BindView(R.id.shenpi)
        LinearLayout mShenpi;
        @BindView(R.id.tv_reason)
        TextView mTvReason;
        @BindView(R.id.tv_bumen)
        TextView mTvBumen;
        public ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    class ViewHolder2 extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_remark_status)
        TextView mTvRemarkStatus;
        @BindView(R.id.rl_remark)
        RelativeLayout mRlRemark;
        @BindView(R.id.tv_shenpi_name)
        TextView mTvShenpiName;
        @BindView(R.id.shenpi)
        LinearLayout mShenpi;
        public ViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
