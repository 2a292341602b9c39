/*
 * Displays the header of a chat screen opened through a URI. The last path segment decides between
 * private and group, and the targetId and title query parameters fill the rest. The title goes
 * into the toolbar text, and the back icon behaves like the back key. Only for a group is a menu
 * entry added, and it opens GroupMemberActivity with the target id.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;

/**
 * The IM conversation screen that RongIM opens by rong://<package>/conversation/<private|group>
 * ?targetId=..&title=..: it shows the title, and for a group a 群成员 entry opens the members. The
 * message list is the IM SDK's.
 */
public class ConversationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conversation);
        ButterKnife.bind(this);
        // The activity must be started with a data URI. getData returns null otherwise, and the
        // next line would then fail.
        Uri uri = getIntent().getData();
        // This is final because the menu click listener below captures it.
        final String targetId = uri.getQueryParameter("targetId");
        tvTitle.setText(uri.getQueryParameter("title"));
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The constant is written first, so a URI with no path segments (getLastPathSegment
        // returns null) simply counts as not a group.
        if ("group".equals(uri.getLastPathSegment())) {
            // SHOW_AS_ACTION_ALWAYS keeps the entry as text on the toolbar instead of in the
            // overflow menu.
            toolbar.getMenu().add("群成员").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The group id is passed under the extra key "id". It may be null if the URI
                    // had no targetId parameter.
                    startActivity(new Intent(mContext, GroupMemberActivity.class).putExtra("id", targetId));
                    return true;
                }
            });
        }
    }
}
