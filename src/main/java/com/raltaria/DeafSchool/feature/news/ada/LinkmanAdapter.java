/*
 * Feeds an ExpandableListView in which each group row shows the group name with its member count,
 * and each child row shows a member's name, a round avatar and a check box. The check state is
 * stored on each member bean, so it survives recycling and can be read back by the caller through
 * getmData. The box is visible only when mCanCheck is 1. The tap handler branches on mType, and
 * every branch posts an Event on the IM SDK's EventBus.
 */
package com.raltaria.DeafSchool.feature.news.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.Event;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.utils.GlideCircle;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * Groups of people with their members. With canCheck 1 every member row has a box: type 1 keeps
 * one member checked and posts event 9 with it, type 0 (inviting to a group) posts 1 on check and 2
 * on uncheck with the person's id, other types post 10 on check and 11 on uncheck.
 */
public class LinkmanAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final List<AllLinkmanBean.DataEntity> mData;
    /**
     * Only 1 shows the check boxes. Every other value hides them, though the click handler stays
     * attached.
     */
    private final int mCanCheck;
    /**
     * 1 means a single choice, 0 means multiple choice with id events, and any other value means
     * multiple choice with member events.
     */
    private final int mType;

    public LinkmanAdapter(Context context, List<AllLinkmanBean.DataEntity> data, int canCheck) {
        // This short form uses type 0, so with boxes shown each check posts event 1 or 2 with the
        // user id.
        this(context, data, canCheck, 0, 0);
    }

    public LinkmanAdapter(Context context, List<AllLinkmanBean.DataEntity> data, int canCheck, int type, int childType) {
        mContext = context;
        mData = data;
        mCanCheck = canCheck;
        mType = type;
    }

    public List<AllLinkmanBean.DataEntity> getmData() {
        return mData;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AllLinkmanBean.DataEntity.MembersEntity> members = mData.get(groupPosition).getMembers();
        // A group whose members list is null counts as having no children, so it shows "(0)" and
        // cannot expand to rows.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This is called only for indexes below getChildrenCount, so members is non-null whenever
        // it runs.
        return mData.get(groupPosition).getMembers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data changes, so the list is told they are
        // not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_linkman_group, null);
        }
        AllLinkmanBean.DataEntity group = mData.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getName() + " (" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_linkman, null);
        }
        final AllLinkmanBean.DataEntity.MembersEntity member = mData.get(groupPosition).getMembers().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(member.getUser_name());
        Glide.with(mContext).load(member.getAvatar()).placeholder(R.mipmap.icon_user_avatar).error(R.mipmap.icon_user_avatar)
                .bitmapTransform(new GlideCircle(mContext)).into((ImageView) convertView.findViewById(R.id.img_avater));
        CheckBox cbox = (CheckBox) convertView.findViewById(R.id.cbox);
        cbox.setVisibility(mCanCheck == 1 ? View.VISIBLE : View.GONE);
        // The box state is read from the member bean on every bind, so a recycled row shows the
        // right state for its new member.
        cbox.setChecked(member.isChecked());
        // A click listener is used instead of a checked-change listener, so the setChecked call
        // above posts no event.
        cbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == 1) {
                    // Every member in every group is reset, and only the tapped object is marked
                    // checked. The comparison is by reference, so the same person appearing as
                    // another object in another group stays unchecked.
                    for (AllLinkmanBean.DataEntity group : mData) {
                        if (group.getMembers() == null) continue;
                        for (AllLinkmanBean.DataEntity.MembersEntity m : group.getMembers()) {
                            m.setChecked(m == member);
                        }
                    }
                    // The event carries the whole member bean, not just its id.
                    EventBus.getDefault().post(new Event(9, member));
                    // A redraw is needed so that boxes in other visible rows show as unchecked.
                    // Tapping an already checked box toggles it off on screen, but the bean stays
                    // checked, and this redraw shows it checked again.
                    notifyDataSetChanged();
                } else {
                    // The box has already toggled when onClick runs, so the bean takes the new
                    // state.
                    member.setChecked(((CheckBox) view).isChecked());
                    if (mType == 0) {
                        // For type 0 the payload is the user id, with 1 for checked and 2 for
                        // unchecked.
                        EventBus.getDefault().post(new Event(member.isChecked() ? 1 : 2, member.getUser_id()));
                    } else {
                        // For other types the payload is the member bean itself, with 10 for
                        // checked and 11 for unchecked.
                        EventBus.getDefault().post(new Event(member.isChecked() ? 10 : 11, member));
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
