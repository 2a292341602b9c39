/*
 * Shows one name per row from a list whose element type is decided item by item. A student list
 * entry shows its name, and the other two entry types show a class name. The list can be swapped
 * with setData. Taps go to the optional ListOpera with the row's current adapter position.
 */
package com.raltaria.DeafSchool.feature.course.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentInfoListBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.StudentListBean;

import java.util.List;

/**
 * A list of classes (by class name) or of students (by name); a tapped row is handed to the
 * ListOpera by its position.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held as a wildcard list so one adapter can serve students and classes. Any element that is
     * neither of the first two checked types is cast to
     * StudentInfoListBean.DataEntity.StudentsEntity, so it must be one.
     */
    private List<?> mData;
    private ListOpera mListOpera;

    public interface ListOpera {
        void onListOpera(int position);
    }

    public CourseAdapter(Context context, List<?> data) {
        mContext = context;
        mData = data;
    }

    public List<?> getData() {
        return mData;
    }

    /**
     * Only the reference is replaced and no notify call is made here, so the rows on screen keep
     * the old data until the caller notifies the adapter.
     */
    public void setData(List<?> data) {
        mData = data;
    }

    public void setListOpera(ListOpera listOpera) {
        mListOpera = listOpera;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The type is checked for each position separately, so one list may mix the three entry
        // types.
        Object item = mData.get(position);
        if (item instanceof StudentListBean.DataEntity) {
            holder.mTvName.setText(((StudentListBean.DataEntity) item).getName());
        } else if (item instanceof StudentInfoBean.DataEntity.ListEntity) {
            holder.mTvName.setText(((StudentInfoBean.DataEntity.ListEntity) item).getClass_name());
        } else {
            holder.mTvName.setText(((StudentInfoListBean.DataEntity.StudentsEntity) item).getClass_name());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListOpera != null) {
                    // The position is read at tap time, so it is correct even if items moved after
                    // this row was bound.
                    mListOpera.onListOpera(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
