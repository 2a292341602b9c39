/*
 * Lists root-level files from RootFilesBean in a RecyclerView. Each row shows the name plus
 * extension, a formatted size and an icon. Rows reuse the item_upload_file layout with its
 * checkbox hidden. onCreateViewHolder inflates the row and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then fills those views from the entity at that position.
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
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean;
import com.raltaria.DeafSchool.utils.FileUtils;

import java.util.List;

public class ShareFileRootAdapter extends RecyclerView.Adapter<ShareFileRootAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Backing entities, stored as passed and read on every bind and count. The list must be
     * non-null, and changes to it need a notify call.
     */
    private List<RootFilesBean.DataEntity.FilesEntity> list;
    private onItemClickListener mOnItemClickListener;

    public ShareFileRootAdapter(Context context, List<RootFilesBean.DataEntity.FilesEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ShareFileRootAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_file, parent, false);
        return new ShareFileRootAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareFileRootAdapter.ViewHolder viewHolder, int position) {
        final RootFilesBean.DataEntity.FilesEntity entity = list.get(position);

        // Name and extension are joined with no separator added, so any dot must already be part
        // of one of them.
        viewHolder.mTvFileTitle.setText(list.get(position).getName() + list.get(position).getFileExtension());
        // The size text is whatever FileUtils.getFileSize returns for the raw file size.
        viewHolder.mTvFileSize.setText(FileUtils.getFileSize(list.get(position).getFileSize()));
        // Cancels any Glide request still tied to this recycled ImageView. Otherwise an earlier
        // row's image could arrive later and replace the icon set below.
        Glide.clear(viewHolder.mIvFileType);
        // Entity type 2 takes priority over the file type and always shows ic_file. Otherwise the
        // file type string picks the icon: "apk", unknown and null types all get ic_file_other,
        // and "image" is loaded from the relative path.
        if (entity.getType() == 2) {
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file);
        } else if ("apk".equals(entity.getFileType())) {
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        } else if ("video".equals(entity.getFileType())) {
            viewHolder.mIvFileType.setImageResource(R.mipmap.ic_file_video);
        } else if ("image".equals(entity.getFileType())) {
            Glide.with(mContext).load(entity.getRelativePath()).placeholder(R.mipmap.ic_file_omg)
                    .into(viewHolder.mIvFileType);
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
        // The shared layout's checkbox is hidden on every bind, so selection is never shown in
        // this list.
        viewHolder.mCbFile.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_file)
        CheckBox mCbFile;
        @BindView(R.id.iv_file_type)
        ImageView mIvFileType;
        @BindView(R.id.tv_file_title)
        TextView mTvFileTitle;
        @BindView(R.id.tv_file_size)
        TextView mTvFileSize;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 删除和点击事件接口
     */
    public interface onItemClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onRenameClick(int position);

        void onShareClick(int position);
    }
}
