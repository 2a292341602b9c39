/*
 * Fills a grid with the people a request is copied to, each with a name and a circular avatar. The
 * list is held by reference. Cells reuse convertView but look their child views up on each call.
 */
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
import com.raltaria.DeafSchool.bean.OvertimeDetailBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import java.util.List;

/**
 * The people a request is copied to, in a grid.
 */
public class CopyToAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<OvertimeDetailBean.DataBean.CopyToListBean> mList;

    public CopyToAdapter(Context context, List<OvertimeDetailBean.DataBean.CopyToListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells and nothing indexes into the
        // list.
        return mList == null ? 0 : mList.size();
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
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false);
        OvertimeDetailBean.DataBean.CopyToListBean copyer = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(copyer.getCopyerName());
        // A null avatar URL falls back to the default icon resource, so every cell shows an image.
        Glide.with(mContext).load(copyer.getCopyerAvatar() == null ? R.mipmap.icon_user_avatar : copyer.getCopyerAvatar())
                .placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(mContext))
                .into((ImageView) view.findViewById(R.id.iv_avatar));
        return view;
    }
}
