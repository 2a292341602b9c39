/*
 * Backs a ListView of people drawn from either of two bean types, reading id, name and avatar from
 * whichever type each item is. getView reuses convertView when one is given and fills the
 * item_linkman row. It rebuilds the checkbox each time from mChecked, the set of ids checked in
 * this adapter, so a recycled row never shows another person's state. Checking and unchecking both
 * update that set and post an Event on the EventBus.
 */
package com.raltaria.DeafSchool.feature.news.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.bean.MemberBean;
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import io.rong.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Search results: contacts (SearchLinkmanBean.DataEntity) or group members
 * (MemberBean.DataEntity.ListEntity). With canCheck each row has a box that posts event 6 with the
 * person's id on check and 7 on uncheck.
 */
public class SearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<?> mData;
    private final boolean mCanCheck;
    /**
     * Ids checked through this adapter. It starts empty, so the beans' own checked flags are not
     * shown, and being a set it holds each id once.
     */
    private final Set<String> mChecked = new HashSet<>();

    public SearchAdapter(Context context, List<?> data, boolean canCheck) {
        mContext = context;
        mData = data;
        mCanCheck = canCheck;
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_linkman, null);
        }
        Object item = mData.get(position);
        final String id;
        String name;
        String avatar;
        // Any item that is not a SearchLinkmanBean.DataEntity is cast to the member type, so the
        // list may hold only these two types; anything else throws ClassCastException.
        if (item instanceof SearchLinkmanBean.DataEntity) {
            SearchLinkmanBean.DataEntity person = (SearchLinkmanBean.DataEntity) item;
            id = person.getUser_id();
            name = person.getName();
            avatar = person.getAvatar();
        } else {
            MemberBean.DataEntity.ListEntity member = (MemberBean.DataEntity.ListEntity) item;
            id = member.getMemberId();
            name = member.getMemberName();
            avatar = member.getMemberAvatar();
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        // The default user icon shows while loading and when loading fails; bitmapTransform crops
        // the picture to a circle.
        Glide.with(mContext).load(avatar).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar)
                .bitmapTransform(new GlideCircle(mContext)).into((ImageView) convertView.findViewById(R.id.img_avater));
        CheckBox cbox = (CheckBox) convertView.findViewById(R.id.cbox);
        cbox.setVisibility(mCanCheck ? View.VISIBLE : View.GONE);
        // This is set on every bind because convertView may carry another person's box; setChecked
        // does not fire the OnClickListener, so no event is posted here.
        cbox.setChecked(mChecked.contains(id));
        cbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state; mChecked changes before the event goes out, so a receiver that rebinds
                // the list sees the same state.
                if (((CheckBox) view).isChecked()) {
                    mChecked.add(id);
                    EventBus.getDefault().post(new Event(6, id));
                } else {
                    mChecked.remove(id);
                    EventBus.getDefault().post(new Event(7, id));
                }
            }
        });
        return convertView;
    }
}
