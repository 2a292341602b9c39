/*
 * Drives an ExpandableListView for a published week plan from a list of days the caller owns. Each
 * group is a day, and its header shows the week day and date. Its children are that day's plans,
 * read from getPlans() on every call rather than copied, so counts and items follow the current
 * list. A child row shows the plan's time and content, plus labelled place, executing department
 * and three duty roles. Group and child ids are plain positions.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.PlanPassBean;

import java.util.List;

/**
 * A published week plan: one group per day (week day and date), its plans as children.
 */
public class PlanPassAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final List<PlanPassBean.DataBean.PlansBeanList> mList;

    public PlanPassAdapter(Context context, List<PlanPassBean.DataBean.PlansBeanList> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getPlans() must not be null for any day. An empty list gives a header with no children.
        return mList.get(groupPosition).getPlans().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getPlans().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is returned, so ids repeat across groups; this is allowed because
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plan_pass_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_week)).setText(mList.get(groupPosition).getDayOfWeek());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(mList.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plan_pass_child, parent, false);
        }
        // Read from the day's plan list at bind time, so the row reflects the list as it is now.
        PlanPassBean.DataBean.PlansBeanList.PlanBean plan = mList.get(groupPosition).getPlans().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(plan.getTime());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(plan.getContent());
        ((TextView) convertView.findViewById(R.id.tv_place)).setText("地点：" + plan.getPosition());
        ((TextView) convertView.findViewById(R.id.tv_bumen)).setText("执行部门：" + plan.getDepartment());
        ((TextView) convertView.findViewById(R.id.tv_duty)).setText("总值班：" + plan.getDutyTeacher()
                + "  护导：" + plan.getSupervisorTeacher() + "  夜间值班：" + plan.getNightTeacher());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so taps on plan rows reach the list's child click listener.
        return true;
    }
}
