/*
 * Lists files chosen for upload. Each row shows the title, a formatted size and a type icon in the
 * item_upload_file layout, with its checkbox hidden. Holders are inflated in onCreateViewHolder
 * and filled in onBindViewHolder from the FileListBean at that position.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.FileListBean;
import com.raltaria.DeafSchool.utils.FileUtils;

import java.util.List;

/**
 * 上传文件
 */
public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.ViewHolder> {

    private Context mContext;
    private List<FileListBean> mFileListBeen;

    /**
     * Leaves mFileListBeen null, and getItemCount and onBindViewHolder dereference it without a
     * check. The adapter therefore needs a list before a RecyclerView queries it.
     */
    public UploadAdapter(Context context) {
        this.mContext = context;
    }

    public UploadAdapter(Context context, List<FileListBean> fileListBeen) {
        this.mContext = context;
        this.mFileListBeen = fileListBeen;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        FileListBean fileListBean = mFileListBeen.get(position);
        holder.mTvFileTitle.setText(fileListBean.getTitle());
        holder.mTvFileSize.setText(FileUtils.getFileSize(fileListBean.getSize()));
        // The checkbox in the shared row layout is hidden on every bind.
        holder.mCbFile.setVisibility(View.GONE);
        // Clears any pending Glide load on the recycled ImageView first, so an earlier image
        // request cannot overwrite the bitmap or icon set below.
        Glide.clear(holder.mIvFileType);
        // apk and video rows show the bean's own bitmap. Image rows load from its url through
        // Glide, with ic_file_omg as the placeholder. Other known types map to fixed icons, and
        // anything else, including null, gets ic_file_other.
        if ("apk".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageBitmap(fileListBean.getBitmap());
        } else if ("video".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageBitmap(fileListBean.getBitmap());
        } else if ("image".equals(fileListBean.getType())) {
            Glide.with(mContext).load(fileListBean.getUrl()).placeholder(R.mipmap.ic_file_omg).into(holder.mIvFileType);
        } else if ("word".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_word);
        } else if ("xml".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_xml);
        } else if ("pdf".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_pdf);
        } else if ("ppt".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_ppt);
        } else {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        }

    }


    @Override
    public int getItemCount() {
        return mFileListBeen.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_file_type)
        ImageView mIvFileType;
        @BindView(R.id.tv_file_title)
        TextView mTvFileTitle;
        @BindView(R.id.tv_file_size)
        TextView mTvFileSize;
        @BindView(R.id.cb_file)
        CheckBox mCbFile;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
