/*
 * Shows a folder's files as swipeable rows, each with a file-type icon, a title and a creation
 * time, plus rename, share and delete buttons revealed by swiping. The inherited item manager
 * tracks which rows are open and finds the swipe layout in each row through
 * getSwipeLayoutResourceId. The rename and share buttons close every open row after reporting. All
 * taps go to one onItemClickListener, which must be set before the user taps a row, since the
 * handlers call it without a null check.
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
import com.raltaria.DeafSchool.bean.FolderContentBean;

import java.util.List;

public class FolderContentAdapter extends RecyclerSwipeAdapter<FolderContentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is held by reference and read directly by getItemCount and onBindViewHolder, so
     * changes to it show only after the adapter is notified.
     */
    private List<FolderContentBean.DataEntity.FilesEntity> list;

    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public FolderContentAdapter(Context mContext, List<FolderContentBean.DataEntity.FilesEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Each callback receives the adapter position of the row whose body or button was tapped.
     */
    public interface onItemClickListener {

        //普通点击回调
        void onItemClick(int position);

        //重命名点击回调
        void onRenameClick(int position);

        //删除点击回调
        void onDeleteClick(int position);

        //分享点击回调
        void onShareClick(int position);
    }

    @Override
    public FolderContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderContentAdapter.ViewHolder viewHolder, final int position) {

        FolderContentBean.DataEntity.FilesEntity entity = list.get(position);

        // The name and extension are joined with nothing between them, so the name "notes" and the
        // extension ".pdf" give "notes.pdf". Any dot has to come from the extension value.
        viewHolder.mTvFileTitle.setText(list.get(position).getShowFileName() + list.get(position).getFile().getFileExtension());
        viewHolder.mTvFileTime.setText("时间：" + list.get(position).getCreateTime());

        //开启拖动
        viewHolder.mSwipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Registers this row's swipe layout with the item manager under its position, so the open
        // or closed state follows the position when the view is reused.
        mItemManger.bindView(viewHolder.itemView, position);
        viewHolder.mSwipe.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        // Cancels any image load still pending from the row's previous item, so a late result
        // cannot overwrite the icon chosen below.
        Glide.clear(viewHolder.mIvFileType);
        // Only "image" files load a picture, from the file's relative path, with a placeholder
        // shown meanwhile. Every other type gets a fixed icon, and "apk" shares the icon used for
        // unknown types.
        if ("apk".equals(entity.getFileType())) {
            //应用
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        } else if ("video".equals(entity.getFileType())) {
            //视频
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_video);
        } else if ("image".equals(entity.getFileType())) {
            //图片
            Glide.with(mContext).load(entity.getFile().getRelativePath()).placeholder(R.mipmap.ic_file_omg).into(viewHolder.mIvFileType);
        } else if ("word".equals(entity.getFileType())) {
            //word文件
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_word);
        } else if ("xml".equals(entity.getFileType())) {
            //execl文件
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_xml);
        } else if ("pdf".equals(entity.getFileType())) {
            //pdf文件
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_pdf);
        } else if ("ppt".equals(entity.getFileType())) {
            //ppt文件
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_ppt);
        } else {
            //其他文件
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        }

        //点击事件
        viewHolder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body passes the position this row was bound with and leaves any
                // open rows as they are.
                mOnItemClickListener.onItemClick(position);
            }
        });

        //重命名
        viewHolder.mTvFileRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After rename is reported, every open row is closed, so the swiped row slides
                // back.
                mOnItemClickListener.onRenameClick(position);

                //关闭拖动事件
                mItemManger.closeAllItems();
            }
        });

        //删除
        viewHolder.mTvFileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete only reports the tap. Unlike rename and share, it does not close open
                // rows.
                mOnItemClickListener.onDeleteClick(position);
            }
        });

        //分享
        viewHolder.mTvFileShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onShareClick(position);

                //关闭拖动事件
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
        // The same id is returned for every position. The item manager uses it to find the
        // SwipeLayout inside each row.
        return R.id.swipe;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_file_rename)
        TextView mTvFileRename;
        @BindView(R.id.tv_file_share)
        TextView mTvFileShare;
        @BindView(R.id.tv_file_delete)
        TextView mTvFileDelete;
        @BindView(R.id.iv_file_type)
        ImageView mIvFileType;
        @BindView(R.id.tv_file_title)
        TextView mTvFileTitle;
        @BindView(R.id.tv_file_time)
        TextView mTvFileTime;
        @BindView(R.id.swipe)
        SwipeLayout mSwipe;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
