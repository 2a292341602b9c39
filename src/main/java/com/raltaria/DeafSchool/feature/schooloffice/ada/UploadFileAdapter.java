/*
 * Shows FileListBean items as selectable rows: each row shows a title, a formatted size, a check
 * box that mirrors the bean's choose flag, and an icon picked from the bean's type string. Tapping
 * the row or its check box calls the listener with the position and 1 or -1, then flips that
 * bean's choose flag. The list reference is stored as given, so the flags written here are seen by
 * whoever else holds that list. The listener must be set before the first tap, because the click
 * handlers call it without a null check.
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

public class UploadFileAdapter extends RecyclerView.Adapter<UploadFileAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Stays null with the one-argument constructor, and getItemCount then reports no rows.
     */
    private List<FileListBean> mFileListBeen;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    private UploadFileAdapter.onItemClickListener mOnItemClickListener;

    public UploadFileAdapter(Context context) {
        mContext = context;
    }

    public UploadFileAdapter(Context context, List<FileListBean> fileListBeen) {
        mContext = context;
        mFileListBeen = fileListBeen;
    }

    @NonNull
    @Override
    public UploadFileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadFileAdapter.ViewHolder holder, final int position) {
        FileListBean fileListBean = mFileListBeen.get(position);
        holder.mTvFileTitle.setText(fileListBean.getTitle());
        holder.mTvFileSize.setText(FileUtils.getFileSize(fileListBean.getSize()));
        // Both states are set on purpose because holders are recycled: a box left checked by an
        // earlier row must be unchecked when the holder is rebound to a bean that is not chosen.
        if (fileListBean.isChoose()) {
            holder.mCbFile.setChecked(true);
        } else {
            holder.mCbFile.setChecked(false);
        }

        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before the flag flips, so an unchosen bean reports 1 and
                // becomes chosen, and a chosen bean reports -1 and becomes unchosen. For example,
                // tapping three rows and then one of them again gives 1+1+1-1 = 2.
                notifyDataSetChanged();
                if (fileListBean.isChoose()) {
                    mOnItemClickListener.onItemClick(position,-1);
                } else {
                    mOnItemClickListener.onItemClick(position,1);
                }
                fileListBean.setChoose(!fileListBean.isChoose());
            }
        });
        // Runs the same toggle as the row click, so a tap on the box and a tap on the row update
        // the bean and the listener in the same way.
        holder.mCbFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                if (fileListBean.isChoose()) {
                    mOnItemClickListener.onItemClick(position,-1);
                } else {
                    mOnItemClickListener.onItemClick(position,1);
                }
                fileListBean.setChoose(!fileListBean.isChoose());
            }
        });
        // Cancels any Glide load still pending on this recycled ImageView, so an older image
        // request cannot finish over the icon set below.
        Glide.clear(holder.mIvFileType);
        // apk and video rows show the bitmap carried on the bean, and image rows load their url
        // with a placeholder. Word, xml, pdf and ppt get fixed icons, and any other type string,
        // including null, falls through to ic_file_other.
        if ("apk".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageBitmap(fileListBean.getBitmap());
        } else if ("video".equals(fileListBean.getType())) {
            holder.mIvFileType.setImageBitmap(fileListBean.getBitmap());
        } else if ("image".equals(fileListBean.getType())) {
            Glide.with(mContext)
                    .load(fileListBean.getUrl())
                    .placeholder(R.mipmap.ic_file_omg)
                    .into(holder.mIvFileType);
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
        // A null list counts as empty rather than failing.
        return mFileListBeen == null ? 0 : mFileListBeen.size();
    }

    /**
     * Each holder binds its views once in the constructor and then reuses them for every rebind.
     */
    static
    public class ViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * state is 1 when the item becomes selected and -1 when it becomes deselected.
     */
    public interface onItemClickListener {
        void onItemClick(int position ,int state);
    }
}
