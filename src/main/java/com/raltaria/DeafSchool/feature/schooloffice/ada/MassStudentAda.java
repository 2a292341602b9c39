/*
 * Feeds a ListView with the mass texts a member received, from a list the caller owns, using the
 * item_mass_texting row layout. Each row is filled from the entry at its position. The 再发一条
 * control in that layout is hidden when a row is first inflated, so a received text offers no
 * resend. Whether 删除 shows is fixed at construction. A tap on it reports the row's position to the
 * listener from setOnItemDeleteClickListener. The click calls that listener without a null check,
 * so it must be set before a visible 删除 can be tapped.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.GroupMessageStuBean;

import java.util.List;

/**
 * The mass texts a member received: sender, time and content, with 删除 (handed to the listener)
 * only when canDelete.
 */
public class MassStudentAda extends BaseAdapter {
    private final Context mContext;
    private final List<GroupMessageStuBean.DataEntity> mData;
    /**
     * Fixed at construction; it decides for every row whether 删除 shows.
     */
    private final boolean mCanDelete;
    private OnItemDeleteClickListener mListener;

    public MassStudentAda(Context context, List<GroupMessageStuBean.DataEntity> data, boolean canDelete) {
        mContext = context;
        mData = data;
        mCanDelete = canDelete;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_mass_texting, null);
            // Done only on first inflation. A recycled row keeps GONE because nothing in this
            // adapter makes the control visible again.
            convertView.findViewById(R.id.tv_again).setVisibility(View.GONE);
        }
        GroupMessageStuBean.DataEntity entity = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText("来自：" + entity.getSendMemberName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getCreateTime());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(entity.getContent());
        View delete = convertView.findViewById(R.id.tv_delete);
        // Set on every bind, not only at inflation, so a recycled row always matches the flag.
        delete.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
        // A new handler is set on each bind so it captures this bind's position. The click reports
        // that position, which indexes mData.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.delete(v, position);
            }
        });
        return convertView;
    }

    public interface OnItemDeleteClickListener {
        void delete(View view, int position);
    }
}
