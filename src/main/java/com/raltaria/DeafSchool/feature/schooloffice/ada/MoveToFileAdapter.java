/*
 * Lists folder entries as single-choice rows showing name, creation time and a checkbox.
 * selectPosition remembers the chosen index. A tap on a row or its checkbox clears that entry's
 * flag, sets the tapped entry's flag and rebinds every row, so each tap moves the single choice to
 * the tapped entry. Callers read the result through getSelectPosition.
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

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean;

import java.util.ArrayList;

public class MoveToFileAdapter extends RecyclerView.Adapter<MoveToFileAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held, not copied, so choose flags land in the caller's entries. The one-argument constructor
     * leaves it null, so it must be assigned first.
     */
    ArrayList<RootFilesBean.DataEntity.FilesEntity> mFileListBeen;
    private int selectPosition = -1;//这是记录我选中的position，默认是-1就谁都没选


    public MoveToFileAdapter(Context context) {
        this.mContext = context;

    }

    public MoveToFileAdapter(Context context, ArrayList<RootFilesBean.DataEntity.FilesEntity> fileListBeen) {
        this.mContext = context;
        this.mFileListBeen = fileListBeen;
    }

    @Override
    public MoveToFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_move_to_file, parent, false);
        return new MoveToFileAdapter.ViewHolder(view);
    }

    /**
     * -1 until a row is tapped; after that, the index in mFileListBeen of the last tapped entry.
     */
    public int getSelectPosition() {
        return selectPosition;
    }


    @Override
    public void onBindViewHolder(MoveToFileAdapter.ViewHolder holder, final int position) {

        final RootFilesBean.DataEntity.FilesEntity fileListBean = mFileListBeen.get(position);

        // Only the name is shown, without extension. The icon view is bound but never changed
        // here, so it keeps whatever the layout gives it.
        holder.mTvFileTitle.setText(fileListBean.getName());

        holder.mTvFileTime.setText(fileListBean.getCreateTime());

        // Set in both branches because recycled rows keep their previous checkbox state.
        if (fileListBean.isChoose()){
            holder.mCbFile.setChecked(true);
        } else {
            holder.mCbFile.setChecked(false);
        }

        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with selectPosition 2, tapping row 5 sets entry 2 false, entry 5 true
                // and selectPosition 5. Tapping the chosen row again clears and then resets the
                // same entry, so it stays chosen.
                if (selectPosition != -1) {
                    mFileListBeen.get(selectPosition).setChoose(false);//当你选择其中一个后，前一个被选择的条目通过这个马上就改为false
                }

                mFileListBeen.get(position).setChoose(true);//这边点击后是选择的条目中的checkbox
                selectPosition = position;
                // Every row is rebound because the previously chosen row, wherever it sits, must
                // uncheck too.
                notifyDataSetChanged();

            }
        });
        // Same steps as the row handler. A tap on an already checked box still ends checked after
        // the rebind.
        holder.mCbFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPosition != -1){
                    mFileListBeen.get(selectPosition).setChoose(false);
                }
                mFileListBeen.get(position).setChoose(true);
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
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
        @BindView(R.id.tv_file_time)
        TextView mTvFileTime;
        @BindView(R.id.cb_move_file)
        CheckBox mCbFile;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
