/*
 * Shows one row per WeeksBean.DataBean, with the week name, a line of review counts and a colored
 * status label. The review container is shown only when the logged-in user, read through
 * UserLoginInfo on every bind, has auth id "10" and m_leader "1". Row clicks pass the clicked view
 * and the position to the OnItemClickListener.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.bean.WeeksBean;

import java.util.List;

public class WorkPlanAdapter extends RecyclerView.Adapter<WorkPlanAdapter.ViewHolder> {
    /**
     * May stay null; rows bound while it is null get no click handler.
     */
    OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference; getItemCount treats a null list as empty.
     */
    private final List<WeeksBean.DataBean> weeklist;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_review)
    TextView mTvReview;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    public WorkPlanAdapter(List<WeeksBean.DataBean> weekList) {
        this.weeklist = weekList;


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The listener is checked at bind time, so a listener set after rows are bound only takes
        // effect once those rows are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        }
        holder.mTvWeek.setText(weeklist.get(position).getWeekName());
        // Login info is read for every bound row. getAuth_id and getM_leader must not be null,
        // because equals is called on them.
        String m_leader = UserLoginInfo.getLogin(holder.itemView.getContext()).getM_leader();
        // For example, auth id "10" with m_leader "1" shows the review box, while "10" with "0",
        // or any other auth id, hides it.
        if (UserLoginInfo.getLogin(holder.itemView.getContext()).getAuth_id().equals("10") && m_leader.equals("1")) {
            holder.mRlReview.setVisibility(View.VISIBLE);
        } else {
            holder.mRlReview.setVisibility(View.GONE);
        }
        // Joins the passed, awaiting-approval and rejected counts in that order, each after its
        // own label.
        holder.mTvReview.setText("已通过：" + weeklist.get(position).getAuditPassCount() + " 待审批：" + weeklist.get(position).getNeedAuditCount() + " 已拒绝：" + weeklist.get(position).getAuditRejectCount());
        int status = weeklist.get(position).getStatus();
        // Status 0 gets an orange label and status 1 a green_three one; any other value sets
        // neither text nor color.
        if (status == 0) {
            holder.mTvState.setText("待发布");
            holder.mTvState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_orange));
        } else if (status == 1) {
            holder.mTvState.setText("已发布");
            holder.mTvState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_three));
        }

    }

    @Override
    public int getItemCount() {
        return weeklist == null ? 0 : weeklist.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; its views are bound
     * once in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_review)
        TextView mTvReview;
        @BindView(R.id.tv_state)
        TextView mTvState;
        @BindView(R.id.tv_week)
        TextView mTvWeek;
        @BindView(R.id.rl_review)
        RelativeLayout mRlReview;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
