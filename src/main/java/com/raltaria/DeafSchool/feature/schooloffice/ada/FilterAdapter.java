/*
 * Shows any list of Item values as checkboxes, one per row, each labelled by its name. Each box
 * writes its state straight into its item. As a result, getData returns the caller's list carrying
 * the current selection.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.raltaria.DeafSchool.R;

import java.util.List;

/**
 * The kinds to filter by, one box each; ticking a box marks its kind in the caller's list.
 */
public class FilterAdapter<T extends FilterAdapter.Item> extends BaseAdapter {

    /** A kind that the filter lists: its name, and whether it is ticked. */
    public interface Item {
        String getName();

        boolean isChecked();

        void setChecked(boolean checked);
    }

    private final List<T> mList;
    private final Context mContext;

    public FilterAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Returns the same list the boxes write into, not a copy.
     */
    public List<T> getData() {
        return mList;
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
        // The root of the item_filter layout must be a CheckBox, since the row view itself is cast
        // and used as the box.
        final CheckBox box = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false));
        final T item = mList.get(position);
        box.setText(item.getName());
        // setChecked does not fire the click listener, so restoring a recycled box leaves the item
        // unchanged. The listener is then replaced so it points at the item now shown.
        box.setChecked(item.isChecked());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(box.isChecked());
            }
        });
        return box;
    }
}
