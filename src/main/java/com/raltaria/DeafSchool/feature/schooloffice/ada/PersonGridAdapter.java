/*
 * Backs a GridView of chosen people followed by action cells; subclasses supply only where a
 * person's name and avatar come from. The count is the list size plus mAddSize, which defaults to
 * one. Cells past the people carry no item. The first cell after the people reads 添加 on a green
 * square, and every later cell reads 删除 on a red square. Avatars load as circles through Glide,
 * with the default user icon when the avatar is null. setAddSize does not notify the adapter, so
 * the caller must refresh the grid afterwards.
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
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.List;

/**
 * Chosen people in a grid, followed by addSize action cells: 添加, then 删除. Subclasses say
 * where a person's name and avatar are.
 */
public abstract class PersonGridAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mList;
    private int mAddSize = 1;

    PersonGridAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setAddSize(int addSize) {
        mAddSize = addSize;
    }

    @Override
    public int getCount() {
        // Example: 3 people with mAddSize 2 give 5 cells. Positions 0 to 2 are people, 3 is 添加 and
        // 4 is 删除.
        return mList.size() + mAddSize;
    }

    @Override
    public Object getItem(int position) {
        // Action cells have no item, so callers get null for any position past the people.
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
            T person = mList.get(position);
            name.setText(nameOf(person));
            Glide.with(mContext).load(avatarOf(person) == null ? R.mipmap.icon_user_avatar : avatarOf(person))
                    .placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(mContext)).into(avatar);
        } else {
            // Only the cell right after the last person is 添加; any cell past it is 删除.
            boolean add = position == mList.size();
            name.setText(add ? "添加" : "删除");
            // Cancels any Glide load still bound to this recycled avatar view, so a late avatar
            // cannot overwrite the action square.
            Glide.clear(avatar);
            avatar.setImageResource(add ? R.drawable.bg_green_3 : R.drawable.bg_red_3);
        }
        return view;
    }

    abstract String nameOf(T person);

    abstract String avatarOf(T person);
}
