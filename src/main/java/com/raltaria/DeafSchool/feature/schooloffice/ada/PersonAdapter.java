package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.List;

/**
 * The chosen contacts in a grid, followed by addSize action cells: 添加, then 删除.
 */
public class PersonAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AllLinkmanBean.DataEntity.MembersEntity> mList;
    private int mAddSize = 1;

    public PersonAdapter(Context context, List<AllLinkmanBean.DataEntity.MembersEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setAddSize(int addSize) {
        mAddSize = addSize;
    }

    @Override
    public int getCount() {
        return mList.size() + mAddSize;
    }

    @Override
    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        if (position < mList.size()) {
            AllLinkmanBean.DataEntity.MembersEntity person = mList.get(position);
            name.setText(person.getUser_name());
            Glide.with(mContext).load(person.getAvatar() == null ? R.mipmap.icon_user_avatar : person.getAvatar())
                    .placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(mContext)).into(avatar);
        } else {
            boolean add = position == mList.size();
            name.setText(add ? "添加" : "删除");
            Glide.clear(avatar);
            avatar.setImageResource(add ? R.drawable.bg_green_3 : R.drawable.bg_red_3);
        }
        return view;
    }
}
