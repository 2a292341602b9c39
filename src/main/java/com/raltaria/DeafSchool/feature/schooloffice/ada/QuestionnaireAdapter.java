/*
 * Lists questionnaires and decides, for each row, whether a tap opens the answering screen or the
 * results screen. onBindViewHolder fills in the title, answer count and end time. It then compares
 * the current time with the row's end time, both converted by TimeUtil.getSecondsFromDate2, and
 * checks the answered flag. The chosen branch sets the status label, its colour and the click
 * handler on the content area.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.act.QuestionnaireDetailAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.QuestionnaireResultAct;
import com.raltaria.DeafSchool.feature.schooloffice.bean.QuestionnaireListBean;
import com.raltaria.DeafSchool.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuestionnaireAdapter extends RecyclerView.Adapter<QuestionnaireAdapter.ViewHolder> {
    private static final String TAG = "QuestionnaireAdapter";
    private Context mContext;
    private List<QuestionnaireListBean.DataEntity.QuestionnairesEntity>mList;
    /**
     * The context inflates rows, reads colours and starts activities; the list is kept by
     * reference, so changes to it need a notify call on this adapter.
     */
    public QuestionnaireAdapter(Context mContext, List<QuestionnaireListBean.DataEntity.QuestionnairesEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public QuestionnaireAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_questionnaire,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvQuestionnaireTitle.setText(mList.get(position).getTitle());
        // Concatenating with an empty string hands setText a String, whatever type the count has.
        holder.mTvQuestionnaireNum.setText(""+mList.get(position).getAnswerNumber());
        holder.mTvQuestionnaireTime.setText("结束时间："+mList.get(position).getEndTime());
        //格式化日期格式 yyyy-MM-dd HH:mm
        //获取系统当前日期

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        long nowTime=TimeUtil.getSecondsFromDate2(str);
        long endTime=TimeUtil.getSecondsFromDate2(mList.get(position).getEndTime());
        // Equal times count as ended, so at exactly the end minute the row takes the results
        // branch. An answered questionnaire takes that branch before the end as well.
        if (nowTime<endTime&&!mList.get(position).isIsAnswered()){//当前时间小于截止时间，并且没有被回答过
            holder.mTvQuestionnaireStatus.setText("填写问卷");
            holder.mTvQuestionnaireStatus.setTextColor(mContext.getResources().getColor(R.color.text_orange));
            // Each bind replaces the click listener, so a recycled row never keeps the branch of
            // its previous item; position is captured at bind time.
            holder.mLlQuestionnaireContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,QuestionnaireDetailAct.class);
                    // The detail screen gets both id and title extras, while the results screen
                    // below gets only id.
                    intent.putExtra("id",mList.get(position).getId());
                    intent.putExtra("title",mList.get(position).getTitle());
                    mContext.startActivity(intent);
                }
            });
        }else {
            holder.mTvQuestionnaireStatus.setText("查看结果");
            holder.mTvQuestionnaireStatus.setTextColor(mContext.getResources().getColor(R.color.green_two));
            holder.mLlQuestionnaireContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,QuestionnaireResultAct.class);
                    intent.putExtra("id",mList.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_questionnaire_title)
        TextView mTvQuestionnaireTitle;
        @BindView(R.id.tv_questionnaire_num)
        TextView mTvQuestionnaireNum;
        @BindView(R.id.tv_questionnaire_time)
        TextView mTvQuestionnaireTime;
        @BindView(R.id.tv_questionnaire_status)
        TextView mTvQuestionnaireStatus;
        @BindView(R.id.ll_questionnaire_content)
        LinearLayout mLlQuestionnaireContent;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
