/*
 * Shows a group's members as grid tiles with a round avatar and name, followed by mAddSize action
 * tiles. The first action tile reads 添加 on a green background, and every later one reads 删除 on
 * red. The caller picks how many action tiles to show through setAddSize and must notify the
 * adapter afterwards.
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
import com.raltaria.DeafSchool.bean.MemberBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import java.util.List;

/**
 * A group's members as grid tiles, followed by addSize action tiles: 添加 (invite), then 删除
 * (remove) for the creator.
 */
public class GroupMemberAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MemberBean.DataEntity.ListEntity> mData;
    /**
     * The default is 0, giving members only. For example, 5 members with addSize 2 give 7 tiles:
     * position 5 is 添加 and position 6 is 删除. With addSize 1, only 添加 appears.
     */
    private int mAddSize;

    public GroupMemberAdapter(Context context, List<MemberBean.DataEntity.ListEntity> data) {
        mContext = context;
        mData = data;
    }

    public void setAddSize(int addSize) {
        mAddSize = addSize;
    }

    @Override
    public int getCount() {
        return mData.size() + mAddSize;
    }

    @Override
    public Object getItem(int position) {
        // Action tiles have no data item, so they return null.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_group_member, null);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_avater);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        if (position < mData.size()) {
            MemberBean.DataEntity.ListEntity member = mData.get(position);
            name.setText(member.getMemberName());
            Glide.with(mContext).load(member.getMemberAvatar()).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar)
                    .bitmapTransform(new GlideCircle(mContext)).into(avatar);
        } else {
            boolean add = position == mData.size();
            // Clears any Glide request still pending on this recycled view. Otherwise a member
            // avatar loading late would overwrite the action tile's background.
            Glide.clear(avatar);
            // Action tiles use plain coloured drawables instead of an avatar image.
            avatar.setImageResource(add ? R.drawable.bg_green_3 : R.drawable.bg_red_3);
            name.setText(add ? "添加" : "删除");
        }
        return convertView;
    }
}
