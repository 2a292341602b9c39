/*
 * Lists the people of one duty in a RecyclerView, each in an item_person cell with a circular
 * avatar and real name. The type parameter lets a caller pass a list of any PersonBean subtype.
 * Views are looked up again on every bind, because the holder keeps no references to them.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.DutyDetailBean.DataBean.PersonBean;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.List;

/**
 * The people of one duty: avatar and name each.
 */
public class PictureAdapter<T extends PersonBean> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mList;
    private final Context mContext;

    public PictureAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous body is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T person = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(person.getRealname());
        // A null avatar falls back to the default icon resource. The same icon also serves as the
        // placeholder while a URL loads.
        Glide.with(mContext).load(person.getAvatar() == null ? R.mipmap.icon_user_avatar : person.getAvatar())
                .placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(mContext))
                .into((ImageView) holder.itemView.findViewById(R.id.iv_avatar));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
