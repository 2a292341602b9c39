/*
 * Lists the group members passed as the "entities" extra, each with a name, a circular avatar and
 * a checkbox, and returns those left unticked. The ticks live on the member objects themselves.
 * onCreate clears them all, the row checkboxes write into them, and the toolbar menu reads them
 * back. The result goes out with code 200 under the same "entities" key the list came in on. The
 * adapter is anonymous and looks its views up with findViewById on each bind instead of keeping a
 * holder.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean.DataEntity.MembersEntity;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.util.ArrayList;

/**
 * 删除已选人员: the contacts given as "entities" are ticked for removal; 删除 hands back the rest as
 * "entities" with result code 200.
 */
public class DeleteGroupActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private ArrayList<MembersEntity> mEntities;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_delete);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("删除人员");
        // The extra must be present, because a null list would throw in the loop below and again
        // in getItemCount.
        mEntities = (ArrayList<MembersEntity>) getIntent().getSerializableExtra("entities");
        // Starts with nothing ticked, so a tick left from an earlier screen is not taken as a
        // removal.
        for (MembersEntity entity : mEntities) {
            entity.setChecked(false);
        }
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed
                // here. It holds nothing but itemView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_delete_group_member, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final MembersEntity entity = mEntities.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_group_name)).setText(entity.getUser_name());
                CheckBox box = (CheckBox) holder.itemView.findViewById(R.id.cbox);
                // setChecked does not fire the click listener, so restoring a recycled row never
                // changes a member. The listener is replaced on each bind so it writes to the
                // member now shown, not the one the row held before.
                box.setChecked(entity.isChecked());
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entity.setChecked(((CheckBox) v).isChecked());
                    }
                });
                // A null avatar loads the default icon resource instead of a URL, so the row never
                // shows an empty image.
                Glide.with(mContext).load(entity.getAvatar() == null ? R.mipmap.icon_user_avatar : entity.getAvatar())
                        .placeholder(R.mipmap.icon_user_avatar).transform(new GlideCircle(mContext))
                        .into((ImageView) holder.itemView.findViewById(R.id.img_avater));
            }

            @Override
            public int getItemCount() {
                return mEntities.size();
            }
        });
        mToolbar.inflateMenu(R.menu.menu_delete);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Example: members A, B and C with B ticked return [A, C]. Ticking everyone
                // returns an empty list, not null.
                ArrayList<MembersEntity> entities = new ArrayList<>();
                for (MembersEntity entity : mEntities) {
                    if (!entity.isChecked()) {
                        entities.add(entity);
                    }
                }
                setResult(200, new Intent().putExtra("entities", entities));
                finish();
                return true;
            }
        });
    }
}
