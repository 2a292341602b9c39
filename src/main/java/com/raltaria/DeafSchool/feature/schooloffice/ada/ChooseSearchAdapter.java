/*
 * Shows search results as rows, each with a name, a round avatar and a checkbox. Each tick change
 * is mirrored as an Event on the EventBus. The checked state is kept on the result objects. Every
 * click updates those objects, posts events, then redraws the whole list so the boxes match the
 * model.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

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
import com.raltaria.DeafSchool.feature.news.bean.SearchLinkmanBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * Search results with a box each. Type 1 keeps one person checked: the one unchecked before is
 * posted as 104, the new one as 103 and 102. Other types post 103 on check and 104 on uncheck.
 */
public class ChooseSearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SearchLinkmanBean.DataEntity> mData;
    private final int mType;

    public ChooseSearchAdapter(Context context, List<SearchLinkmanBean.DataEntity> data, int type) {
        mContext = context;
        mData = data;
        mType = type;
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
            // The row is inflated without a parent. convertView is reused, but each child view is
            // looked up again with findViewById on every call.
            convertView = View.inflate(mContext, R.layout.item_linkman, null);
        }
        final SearchLinkmanBean.DataEntity person = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(person.getName());
        Glide.with(mContext).load(person.getAvatar()).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar)
                .bitmapTransform(new GlideCircle(mContext)).into((ImageView) convertView.findViewById(R.id.img_avater));
        CheckBox cbox = (CheckBox) convertView.findViewById(R.id.cbox);
        // setChecked does not fire the click listener, so restoring a recycled row posts no
        // events.
        cbox.setChecked(person.isChecked());
        cbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                // Type 1 allows only one checked person, so every other checked entry is cleared
                // first. Example: with A checked, ticking B posts 104 for A, then 103 for B, then
                // 102 for B.
                if (mType == 1 && checked) {
                    for (SearchLinkmanBean.DataEntity other : mData) {
                        // The clicked person is still unchecked in the model at this point, so the
                        // loop never clears it or posts 104 for it.
                        if (other.isChecked()) {
                            other.setChecked(false);
                            EventBus.getDefault().post(new Event(104, other));
                        }
                    }
                }
                person.setChecked(checked);
                EventBus.getDefault().post(new Event(checked ? 103 : 104, person));
                if (mType == 1 && checked) {
                    EventBus.getDefault().post(new Event(102, person));
                }
                // Redraws every row, so boxes cleared in the loop above show as unchecked.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
