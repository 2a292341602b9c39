/*
 * Shows the member's group chats in a ListView, one row per group with its name and a round
 * avatar. The contact row layout is reused, so its check box is hidden.
 */
package com.raltaria.DeafSchool.feature.news.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.GroupBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import java.util.List;

/**
 * The member's group chats: avatar and name a row.
 */
public class GroupAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GroupBean.DataEntity.GroupsEntity> mData;

    public GroupAdapter(Context context, List<GroupBean.DataEntity.GroupsEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout params are not applied.
            convertView = View.inflate(mContext, R.layout.item_linkman, null);
            // The box is hidden only when a view is first inflated. Recycled views pass through
            // here already, and nothing in this adapter shows the box again.
            convertView.findViewById(R.id.cbox).setVisibility(View.GONE);
        }
        GroupBean.DataEntity.GroupsEntity group = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getGroupName());
        // The same icon serves as the placeholder during loading and the fallback on failure, so a
        // bad URL still leaves a round-framed default.
        Glide.with(mContext).load(group.getGroupAvatar()).placeholder(R.mipmap.icon_avater).error(R.mipmap.icon_avater)
                .bitmapTransform(new GlideCircle(mContext)).into((ImageView) convertView.findViewById(R.id.img_avater));
        return convertView;
    }
}
