/*
 * Builds a news list with an optional banner row on top. headerCount decides whether the banner
 * exists: only for category index 0, and only when the banner list is non-empty. getItemViewType,
 * getItemCount and onBindViewHolder all offset positions by that count, so news indexes and click
 * positions stay zero-based. Both lists are read directly from the caller, so the banner row
 * appears on the first refresh after banners arrive.
 */
package com.raltaria.DeafSchool.feature.schoolact.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.NewsBanner;
import com.raltaria.DeafSchool.bean.NewsListBean;
import com.raltaria.DeafSchool.utils.GlideRoundTransform;
import com.raltaria.DeafSchool.utils.view.LocalImageHolder;

import java.util.List;

/**
 * A category's news. The first category's list starts with the banner once it has pages; the
 * listener gets the news position, the banner not counted.
 */
public class AllNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NewsBanner.DataBean> mBanners;
    private final List<NewsListBean.DataBean> mList;
    private final Context mContext;
    private final int mIndex;
    private OnItemClickListener mOnItemClickListener;

    public AllNewsAdapter(List<NewsBanner.DataBean> banners, List<NewsListBean.DataBean> list, Context context, int index) {
        mBanners = banners;
        mList = list;
        mContext = context;
        mIndex = index;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns 1 or 0; for example, index 0 with three banners gives 1, while index 2 or an empty
     * banner list gives 0.
     */
    private int headerCount() {
        return mIndex == 0 && !mBanners.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the banner and type 1 is a news row; only position 0 can ever be the banner.
        return position < headerCount() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new BannerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_banner, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_all_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The banner gets all banner pages again on every bind, with a LocalImageHolder drawing
        // each page.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).mBanner.setPages(new CBViewHolderCreator<LocalImageHolder>() {
                @Override
                public LocalImageHolder createHolder() {
                    return new LocalImageHolder();
                }
            }, mBanners);
            return;
        }
        // For example, with the banner shown, adapter position 3 is news 2, and 2 is what the
        // listener receives; without the banner the two numbers match.
        final int pos = position - headerCount();
        ViewHolder viewHolder = (ViewHolder) holder;
        NewsListBean.DataBean news = mList.get(pos);
        viewHolder.mTvTitle.setText(news.getTitle());
        viewHolder.mTvTime.setText(news.getAddtime());
        // The picture is centre-cropped with corners rounded by GlideRoundTransform(mContext, 3),
        // and img_zw_240 shows while it loads.
        Glide.with(mContext).load(news.getPicname()).centerCrop().placeholder(R.mipmap.img_zw_240)
                .transform(new GlideRoundTransform(mContext, 3)).into(viewHolder.mIvPic);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the news count when the banner shows; for example, 10 news items at index
        // 0 with banners give 11 rows.
        return headerCount() + mList.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        ConvenientBanner<NewsBanner.DataBean> mBanner;

        BannerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView mIvPic;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
