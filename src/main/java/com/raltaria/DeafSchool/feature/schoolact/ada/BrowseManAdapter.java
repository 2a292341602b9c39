/*
 * Fills a grid with one cell per viewer record, showing the name and an avatar cropped to a circle
 * by Glide. getView reuses recycled cells through a ViewHolder kept in the view's tag, so each
 * cell layout is inflated and bound by ButterKnife only once. The list is held by reference, not
 * copied, so the caller must call notifyDataSetChanged after changing it.
 */
package com.raltaria.DeafSchool.feature.schoolact.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.BrowserBean;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.List;

/**
 * The people who viewed a news item: avatar and name, one grid cell each.
 */
public class BrowseManAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * getCount, getItem and getView all index into this list, so it must not be null.
     */
    private final List<BrowserBean.DataBean.ANewsRecordDataBean> mList;

    public BrowseManAdapter(Context context, List<BrowserBean.DataBean.ANewsRecordDataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled cell, so one is inflated and its holder is
        // stored in the tag. Otherwise the tag holds the holder made earlier.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browse_man, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrowserBean.DataBean.ANewsRecordDataBean man = mList.get(position);
        holder.mTvName.setText(man.getName());
        // The placeholder shows while the avatar loads, so a recycled cell does not keep showing
        // the previous person's image.
        Glide.with(mContext).load(man.getAvatar()).transform(new GlideCircle(mContext))
                .placeholder(R.mipmap.icon_user_avatar).into(holder.mIvAvatar);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
