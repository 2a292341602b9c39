/*
 * Shows people with an avatar, name and checkbox, and posts checkbox taps on the EventBus. type
 * picks the mode. With 1 the choice is single: a tap checks only the tapped person, posts event 9
 * and rebinds all rows. With any other value the choice is multiple: the checkbox's new state is
 * copied to the person, and event 10 (checked) or 11 (unchecked) is posted with that person.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.Peoplebean;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import io.rong.eventbus.EventBus;

import java.util.List;

public class PeoplesAdapter extends RecyclerView.Adapter<PeoplesAdapter.ViewHolder> {

    /**
     * Held as given, so checked flags are written into the caller's entries.
     */
    private final List<Peoplebean.DataBean> list;
    private final int type;


    public PeoplesAdapter( List<Peoplebean.DataBean> list, int type) {
        this.type = type;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_group_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // When getAvatar() is null the default avatar resource id is loaded instead, boxed as
        // Integer so both cases share one load call, which passes through GlideCircle.
        Glide.with(holder.itemView.getContext()).load(list.get(position).getAvatar() == null ? Integer.valueOf(R.mipmap.icon_user_avatar) : list.get(position).getAvatar()).transform(new BitmapTransformation[]{new GlideCircle(holder.itemView.getContext())}).placeholder(R.mipmap.icon_user_avatar).into(holder.mImgAvater);
        holder.mTvGroupName.setText(list.get(position).getUser_name());
        final Peoplebean.DataBean dataBean = list.get(position);
        // Both branches are needed because recycled rows keep their old checkbox state.
        if (dataBean.isChecked()) {
            holder.mCbox.setChecked(true);
        } else {
            holder.mCbox.setChecked(false);
        }
        holder.mCbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cbox = (CheckBox) view;

                // The whole list is walked, so the old choice is cleared without tracking its
                // index. With four entries and position 2 tapped, entries 0, 1 and 3 become false
                // and 2 true. Tapping a checked box leaves it checked after the rebind.
                if (type == 1) {
                    // single choice: only the clicked entry stays checked
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setChecked(true);
                        } else {
                            list.get(i).setChecked(false);
                        }
                    }
                    EventBus.getDefault().post(new Event(9, dataBean));
                    notifyDataSetChanged();
                } else {
                    // CheckBox toggles itself before calling its click listener, so isChecked is
                    // already the new state. No rebind is needed, since the box already shows it.
                    if (cbox.isChecked()){
                        dataBean.setChecked(true);
                        EventBus.getDefault().post(new Event(10, dataBean));
                    } else {
                        dataBean.setChecked(false);
                        EventBus.getDefault().post(new Event(11, dataBean));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches give list.size(), so an empty list gives 0.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * The fields are package-visible so PeoplesAdapter$ViewHolder_ViewBinding can assign them;
     * ButterKnife.bind fills them when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cbox)
        CheckBox mCbox;
        @BindView(R.id.img_avater)
        ImageView mImgAvater;
        @BindView(R.id.tv_group_name)
        TextView mTvGroupName;
        @BindView(R.id.ll_root)
        LinearLayout mLlRoot;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
