/*
 * Shows files as swipeable RecyclerView rows. The front of each row has a type icon, the name plus
 * extension and the creation time; swiping reveals rename, share and delete actions. The adapter
 * holds the list and context given at construction and a listener set afterwards. Every tap on a
 * row or action calls that listener with the position captured at bind time. The inherited item
 * manager tracks which rows are swiped open, and share and rename close all open rows after
 * notifying.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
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
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean;

import java.util.List;

public class FileListAdapter extends RecyclerSwipeAdapter<FileListAdapter.ViewHolder> {

    private Context mContext;
    private List<RootFilesBean.DataEntity.FilesEntity> list;
    /**
     * Must be set before any row or action is tapped, since the click handlers call it directly.
     */
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public FileListAdapter(Context context, List<RootFilesBean.DataEntity.FilesEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipe)
        SwipeLayout mSwipe;
        @BindView(R.id.tv_file_delete)
        TextView mTvFileDelete;
        @BindView(R.id.tv_file_share)
        TextView mTvFileShare;
        @BindView(R.id.tv_file_rename)
        TextView mTvFileRename;
        @BindView(R.id.tv_file_title)
        TextView mTvFileTitle;
        @BindView(R.id.tv_file_time)
        TextView mTvFileTime;
        @BindView(R.id.iv_file_type)
        ImageView mIvFileType;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final RootFilesBean.DataEntity.FilesEntity entity = list.get(position);
        // Name and extension are joined with nothing between them, so "report" and ".pdf" give
        // "report.pdf".
        viewHolder.mTvFileTitle.setText(list.get(position).getName() + list.get(position).getFileExtension());
        // The creation time follows a "Time:" label.
        viewHolder.mTvFileTime.setText("时间：" + list.get(position).getCreateTime());
        // PullOut slides the action views in beside the content as it moves, instead of revealing
        // them underneath.
        viewHolder.mSwipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Lets the item manager restore this position's open or closed state on the recycled row,
        // finding the swipe view through getSwipeLayoutResourceId.
        mItemManger.bindView(viewHolder.itemView, position);
        viewHolder.mSwipe.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        // Cancels any image load still aimed at this recycled view, so a picture requested for an
        // earlier row cannot land here after a fixed icon is set.
        Glide.clear(viewHolder.mIvFileType);
        // Type 2 rows get the ic_file icon and hide the share action. Other rows show share and
        // choose an icon from the file type.
        if (entity.getType() == 2) {
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file);
            viewHolder.mTvFileShare.setVisibility(View.GONE);
        } else {
            viewHolder.mTvFileShare.setVisibility(View.VISIBLE);
            if ("apk".equals(entity.getFileType())) {
                viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
            } else if ("video".equals(entity.getFileType())) {
                viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_video);
            } else if ("image".equals(entity.getFileType())) {
                // Image files load their thumbnail from the relative path, with a placeholder
                // shown until it arrives. Unknown types fall back to the same icon as apk.
                Glide.with(mContext).load(entity.getRelativePath()).placeholder(R.mipmap.ic_file_omg).into(viewHolder.mIvFileType);
            } else if ("word".equals(entity.getFileType())) {
                viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_word);
            } else if ("xml".equals(entity.getFileType())) {
                viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_xml);
            } else if ("pdf".equals(entity.getFileType())) {
                viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_pdf);
            } else if ("ppt".equals(entity.getFileType())) {
                viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_ppt);
            } else {
                viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
            }
        }

        // Only taps on the content area, not the whole row, report a row click.
        viewHolder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        viewHolder.mTvFileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onDeleteClick(position);
            }
        });

        viewHolder.mTvFileShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onShareClick(position);
                mItemManger.closeAllItems();
            }
        });

        viewHolder.mTvFileRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onRenameClick(position);
                mItemManger.closeAllItems();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Receives the bind-time position of the tapped row or action. The adapter never changes the
     * list itself, so delete and rename must be carried out by the implementer.
     */
    public interface onItemClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onShareClick(int position);

        void onRenameClick(int position);
    }
}
