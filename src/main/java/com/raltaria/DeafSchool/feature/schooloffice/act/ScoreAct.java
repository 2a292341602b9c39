/*
 * Shows a score list for one class. onCreate binds the views, sets up the toolbar, then attaches a
 * ScoreAdapter to a vertical RecyclerView. The only way onward is the menu item that opens
 * AddScoreAct.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.schooloffice.ada.ScoreAdapter;

public class ScoreAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Created in initData and kept for the activity's lifetime.
     */
    ScoreAdapter mScoreAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_score);
        ButterKnife.bind(this);


        initToolBar();
        initData();
    }

    public void initData() {
        // Nothing in this activity passes data to the adapter; it receives only the context.
        mScoreAdapter = new ScoreAdapter(this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mScoreAdapter);
    }

    private void initToolBar() {
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title is a fixed class-name string, not read from the intent.
        mTvTitle.setText("高一一班");
        mToolbar.inflateMenu(R.menu.menu_add_score);

        // Any tapped menu item opens AddScoreAct. Returning false leaves the click unconsumed.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(ScoreAct.this,AddScoreAct.class));
                return false;
            }
        });
    }
}
