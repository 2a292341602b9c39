/*
 * Shows file entries in a RecyclerView, one row per FilesEntity, with title, formatted size,
 * checkbox and an icon chosen from the entry's type. Each entry's isChoose flag holds the
 * selection: binding copies it into the checkbox, and a tap on the row or on the checkbox reports
 * the change to the registered onItemClickListener before flipping the flag. Several entries may
 * be chosen at once, and the adapter keeps no count itself, so the listener gets +1 or -1 to keep
 * one.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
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

import java.util.ArrayList;

public class MoveFileAdapter extends RecyclerView.Adapter<MoveFileAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held directly, so choose flags are written into the caller's entries.
     * The one-argument constructor leaves it null, so it must be assigned (it is package-visible)
     * before rows are counted or bound.
     */
    ArrayList<RootFilesBean.DataEntity.FilesEntity> mFileListBeen;
    /**
     * Both click handlers call this without a null check, so it must be set before any row is
     * tapped.
     */
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MoveFileAdapter(Context context) {
        this.mContext = context;

    }

    public MoveFileAdapter(Context context, ArrayList<RootFilesBean.DataEntity.FilesEntity> fileListBeen) {
        this.mContext = context;
        this.mFileListBeen = fileListBeen;
    }

    @Override
    public MoveFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_file, parent, false);
        return new MoveFileAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoveFileAdapter.ViewHolder holder, final int position) {

        final RootFilesBean.DataEntity.FilesEntity fileListBean = mFileListBeen.get(position);

        // Name and extension are joined unchanged, so "report" and ".pdf" give "report.pdf" only
        // when the extension already carries its dot.
        holder.mTvFileTitle.setText(fileListBean.getName() + fileListBean.getFileExtension());

        holder.mTvFileSize.setText(FileUtils.getFileSize(fileListBean.getFileSize()));


        // Recycled rows keep their old checkbox state, so it is set in both branches.
        if (fileListBean.isChoose()) {
            holder.mCbFile.setChecked(true);
        } else {
            holder.mCbFile.setChecked(false);
        }

        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged only schedules a rebind; the flag is flipped below before
                // rows bind again, so they show the new state.
                notifyDataSetChanged();

                // The sign follows the state before the flip: a chosen entry reports -1 as it
                // becomes unchosen, and an unchosen one reports +1.
                if (fileListBean.isChoose()) {
                    mOnItemClickListener.onItemClick(position, -1);
                } else {
                    mOnItemClickListener.onItemClick(position, 1);
                }

                fileListBean.setChoose(fileListBean.isChoose() ? false : true);
            }
        });
        // Repeats the row handler, so tapping the checkbox has the same effect as tapping the row.
        holder.mCbFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();

                if (fileListBean.isChoose()) {
                    mOnItemClickListener.onItemClick(position, -1);
                } else {
                    mOnItemClickListener.onItemClick(position, 1);
                }

                fileListBean.setChoose(fileListBean.isChoose() ? false : true);
            }
        });
        // Cancels any image load still pending on this recycled ImageView, so a late picture from
        // an earlier entry cannot replace the icon set below.
        Glide.clear(holder.mIvFileType);
        // Type 2 wins over fileType; otherwise fileType is matched in order, and "apk" shares
        // ic_file_other with unknown types.
        if (fileListBean.getType()==2) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file);
        }else if ("apk".equals(fileListBean.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        } else if ("video".equals(fileListBean.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_video);
        } else if ("image".equals(fileListBean.getFileType())) {
            // Only images load real content, from relativePath, with a placeholder shown until the
            // load ends.
            Glide.with(mContext).load(fileListBean.getRelativePath()).placeholder(R.mipmap.ic_file_omg).into(holder.mIvFileType);
        } else if ("word".equals(fileListBean.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_word);
        } else if ("xml".equals(fileListBean.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_xml);
        } else if ("pdf".equals(fileListBean.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_pdf);
        } else if ("ppt".equals(fileListBean.getFileType())) {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_ppt);
        } else {
            holder.mIvFileType.setImageResource(R.mipmap.ic_file_other);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if mFileListBeen was never assigned.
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

    public interface onItemClickListener {
        /**
         * change is +1 when the entry at position becomes chosen and -1 when it becomes unchosen.
         */
        void onItemClick(int position, int change);
    }

}
