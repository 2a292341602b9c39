/*
 * Feeds a ListView with the mass texts a teacher sent, from a list the caller owns. It uses the
 * same item_mass_texting row as MassStudentAda, with both actions active. Each bind fills
 * receivers, time and content from the entry at the position and installs new click handlers. 删除
 * reports the view and position to the listener from setOnItemDeleteClickListener and leaves the
 * removal to the caller. 再发一条 uses no listener: it posts an Event tagged Event.REDISPATCHR,
 * carrying the whole entry, on the default EventBus for its subscribers.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.feature.schooloffice.bean.GroupMessageTeaBean;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * The mass texts a teacher sent: receivers, time and content, with 删除 (handed to the listener)
 * and 再发一条 (posts event 107 with the entry).
 */
public class MassTeacherAda extends BaseAdapter {
    private final Context mContext;
    private final List<GroupMessageTeaBean.DataEntity> mData;
    private OnItemDeleteClickListener mListener;

    public MassTeacherAda(Context context, List<GroupMessageTeaBean.DataEntity> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        mListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // tv_again stays visible here because nothing hides it, unlike in the student list.
            convertView = View.inflate(mContext, R.layout.item_mass_texting, null);
        }
        // Final so the 再发一条 handler captures the entry bound now, rather than looking it up by
        // position later.
        final GroupMessageTeaBean.DataEntity entity = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText("发送给：" + entity.getRecieveNames());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getCreateTime());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(entity.getContent());
        // Set again on each bind so a recycled row's handler reports its current position.
        convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.delete(v, position);
            }
        });
        convertView.findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event(Event.REDISPATCHR, entity));
            }
        });
        return convertView;
    }

    public interface OnItemDeleteClickListener {
        void delete(View view, int position);
    }
}
