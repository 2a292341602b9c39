/*
 * Supplies a RecyclerView grid of office service tiles from two parallel arrays, titles and icon
 * resource ids, indexed alike. The item count comes from the titles array, so the icons array
 * needs at least as many entries or binding a later tile throws. On a tap, the adapter reads the
 * holder's current adapter position and passes it to the listener together with the title at that
 * index. The listener therefore gets the tile's text as well as its index.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;

/**
 * The office grid: a tile per service, its icon over its title; a tap hands on the title.
 */
public class OfficeGrAdatper extends RecyclerView.Adapter<OfficeGrAdatper.ViewHolder> {
    /**
     * Parallel to mIcons: entry i of each array makes tile i.
     */
    private final String[] mTitles;
    private final Integer[] mIcons;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, String title);
    }

    public OfficeGrAdatper(String[] titles, Integer[] icons) {
        mTitles = titles;
        mIcons = icons;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_office_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mIvIcon.setImageResource(mIcons[position]);
        holder.mTvName.setText(mTitles[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time rather than captured at bind, so it follows the tile if
                    // items moved after binding.
                    int pos = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, pos, mTitles[pos]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTitles.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
