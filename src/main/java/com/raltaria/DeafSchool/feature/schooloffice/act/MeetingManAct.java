/*
 * Lists a meeting's participants from the "meetingMembers" extra, each with a name, a circular
 * avatar and a status line. The status always starts with the confirmation state. The sign-in
 * state and time are added only when "isNeedSign" is true. Both values are read once in onCreate
 * and captured by the anonymous adapter.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MeetingDetailBean.DataEntity.DetailEntity.MeetingMembersEntity;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.ArrayList;

/**
 * 参会人员: every participant of a meeting ("meetingMembers") with whether they confirmed, and
 * whether they signed in when the meeting needs it ("isNeedSign").
 */
public class MeetingManAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meeting_man);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("参会人员");
        // The list is final so the anonymous adapter can capture it. It must be present, since
        // getItemCount calls size on it.
        final ArrayList<MeetingMembersEntity> members = (ArrayList<MeetingMembersEntity>) getIntent().getSerializableExtra("meetingMembers");
        // Without this extra the flag is false, and rows show only the confirmation state.
        final boolean needSign = getIntent().getBooleanExtra("isNeedSign", false);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_meeting_man, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                MeetingMembersEntity member = members.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(member.getParticipantName());
                // Example: a confirmed, signed member with needSign true gives "已确认  已签到 "
                // followed by the sign time. An unconfirmed, unsigned member gives "未确认  未签到".
                // With needSign false the status is just "已确认" or "未确认".
                String state = member.isIsConfirmed() ? "已确认" : "未确认";
                if (needSign) {
                    state += member.isIsSigned() ? "  已签到 " + member.getSignTime() : "  未签到";
                }
                ((TextView) holder.itemView.findViewById(R.id.tv_state)).setText(state);
                // A null avatar URL falls back to the default icon resource.
                Glide.with(mContext).load(member.getParticipantAvatar() == null ? R.mipmap.icon_user_avatar : member.getParticipantAvatar())
                        .placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(mContext))
                        .into((ImageView) holder.itemView.findViewById(R.id.iv_avatar));
            }

            @Override
            public int getItemCount() {
                return members.size();
            }
        });
    }
}
