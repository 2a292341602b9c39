/*
 * Binds each score item to a row showing its name and a rating bar, holding the caller's list by
 * reference. A rating change is written back into the item's bean as a whole-number string, so
 * getData returns the edited scores. Rows are recycled through a ButterKnife ViewHolder kept in
 * the view's tag.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.MyAddScoreBean;

import java.util.List;

/**
 * The study-style form: a row of stars per item, which set the row's score while the month is
 * open (types 1 and 2) and only show it once it is locked.
 */
public class AddScoreAdapter extends BaseAdapter {
    private List<MyAddScoreBean> mData;
    private Context mContext;

    public AddScoreAdapter(List<MyAddScoreBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    /**
     * Returns the same list the rows write into, so after editing it holds the new scores as
     * strings.
     */
    public List<MyAddScoreBean> getData() {
        return mData;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_score, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyAddScoreBean bean = mData.get(position);
        holder.mTvName.setText(bean.getName());
        // The old listener is removed first. Otherwise setRating on a recycled row would fire it
        // and write this row's rating into the bean the row showed before.
        holder.mRbScore.setOnRatingBarChangeListener(null);
        // The score must be a number string, since parseFloat throws on null or any other text.
        // Example: "4" shows four stars.
        holder.mRbScore.setRating(Float.parseFloat(bean.getScore()));
        // Any type other than 1 or 2 makes the bar an indicator, so the user cannot change it and
        // the listener below is never triggered by a drag.
        holder.mRbScore.setIsIndicator(bean.getType() != 1 && bean.getType() != 2);
        holder.mRbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so a rating of 3.5 is stored as "3".
                bean.setScore(String.valueOf((int) rating));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.rb_score)
        RatingBar mRbScore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
