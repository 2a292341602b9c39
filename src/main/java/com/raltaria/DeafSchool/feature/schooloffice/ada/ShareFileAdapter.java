/*
 * Feeds a RecyclerView with shared files, one swipeable row per FilesEntity showing a type icon,
 * the title, the creation time and the sharer. Rows are inflated from item_share_file, and their
 * views are reached through ViewHolder fields that ButterKnife fills. Taps on the row body and on
 * the delete view are forwarded to an OnItemClickListener with the bound position. That listener
 * is state read by every bind, so it should be set before rows are first bound.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.SharedFilesBean;

import java.util.List;

public class ShareFileAdapter extends RecyclerView.Adapter<ShareFileAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Backing data, stored as passed. getItemCount and onBindViewHolder read it directly, so it
     * must be non-null, and the caller must notify the adapter after changing it.
     */
    private List<SharedFilesBean.DataEntity.FilesEntity> list;

    public ShareFileAdapter(Context context, List<SharedFilesBean.DataEntity.FilesEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ShareFileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_file, parent, false);
        ShareFileAdapter.ViewHolder holder = new ShareFileAdapter.ViewHolder(view);
        holder.mSwipe.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareFileAdapter.ViewHolder holder, final int position) {
        SharedFilesBean.DataEntity.FilesEntity entity = list.get(position);

        // PullOut mode moves the hidden view in together with the surface during a swipe, rather
        // than revealing it underneath.
        holder.mSwipe.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Picks the icon from the file type string. "apk" gets the same generic icon as any
        // unlisted or null type. Only "image" loads a picture, from the file's relative path via
        // Glide, with ic_file_omg shown until it arrives.
        if ("apk".equals(entity.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        } else if ("video".equals(entity.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_video);
        } else if ("image".equals(entity.getFileType())) {
            Glide.with(mContext).load(entity.getFile().getRelativePath()).placeholder(R.mipmap.ic_file_omg)
                    .into(holder.mIvFileType);
        } else if ("word".equals(entity.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_word);
        } else if ("xml".equals(entity.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_xml);
        } else if ("pdf".equals(entity.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_pdf);
        } else if ("ppt".equals(entity.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_ppt);
        } else {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        }
        holder.mTvFileTitle.setText(list.get(position).getShowFileName());
        // Fixed label prefixes are put in front of the time and sharer values, which are shown
        // exactly as returned.
        holder.mTvFileTime.setText("时间：" + list.get(position).getCreateTime());
        holder.mTvFilePerson.setText("分享人：" + list.get(position).getSharedMemberName());
        // The delete handler checks the listener at click time, so it still works when the
        // listener is set after binding. It reports the position captured for this bind.
        holder.mTvFileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteClick(position);
                }
            }
        });
        // The row-body click is attached only if a listener exists when the row is bound. A
        // listener set later reaches these rows only after they are bound again.
        if (mOnItemClickListener != null) {
            holder.mLlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row views. The constructor fills the annotated fields through ButterKnife.bind,
     * which fails at creation if a required id is missing from the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_file_type)
        ImageView mIvFileType;
        @BindView(R.id.tv_file_title)
        TextView mTvFileTitle;
        @BindView(R.id.tv_file_time)
        TextView mTvFileTime;
        @BindView(R.id.tv_file_person)
        TextView mTvFilePerson;
        @BindView(R.id.swipe)
        SwipeLayout mSwipe;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.tv_file_delete)
        TextView mTvFileDelete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 删除和点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Replaces the listener used by both click paths. Setting null stops delete callbacks, because
     * that handler checks the listener at click time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
