/*
 * Shows a group's members in a ListView, each row with a name, a round avatar and a check box.
 * Checked member ids live in a set inside the adapter rather than in the rows, because rows are
 * recycled. Each change is announced on the IM SDK's EventBus as an Event: code 5 when a member is
 * checked and 4 when unchecked, with the member id as its payload.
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
import com.raltaria.DeafSchool.utils.GlideCircle;

import io.rong.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A group's members, each with a box: checking posts event 5 with the member's id, unchecking 4.
 */
public class DeleteMemberAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MemberBean.DataEntity.ListEntity> mData;
    /**
     * A set of member ids, so checking the same member twice stores it once. Because it is keyed
     * by id, two entries that share an id share one check state.
     */
    private final Set<String> mChecked = new HashSet<>();

    public DeleteMemberAdapter(Context context, List<MemberBean.DataEntity.ListEntity> data) {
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
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = View.inflate(mContext, R.layout.item_delete_group_member, null);
        }
        MemberBean.DataEntity.ListEntity member = mData.get(position);
        final String id = member.getMemberId();
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(member.getMemberName());
        Glide.with(mContext).load(member.getMemberAvatar()).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar)
                .bitmapTransform(new GlideCircle(mContext)).into((ImageView) convertView.findViewById(R.id.img_avater));
        CheckBox cbox = (CheckBox) convertView.findViewById(R.id.cbox);
        // The box state is restored from the set on every bind, so a recycled view does not keep
        // the box state of its previous member.
        cbox.setChecked(mChecked.contains(id));
        // A click listener is used instead of a checked-change listener, so the setChecked call
        // above posts no event. Only a user tap does.
        cbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked is the
                // new state.
                if (((CheckBox) view).isChecked()) {
                    mChecked.add(id);
                    EventBus.getDefault().post(new Event(5, id));
                } else {
                    mChecked.remove(id);
                    EventBus.getDefault().post(new Event(4, id));
                }
            }
        });
        return convertView;
    }
}
