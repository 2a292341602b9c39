/*
 * Shows the people passed in the "datas" extra in a list where each one can be ticked, then
 * returns those left unticked. onCreate clears every tick first, so the screen starts with nobody
 * marked. The toolbar menu then filters the same list and finishes with result code 200, with the
 * remaining people under "entities".
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.raltaria.DeafSchool.bean.Peoplebean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.PeoplesAdapter;

import java.util.ArrayList;

/**
 * 删除已选人员: the people given as "datas" are ticked for removal; 删除 hands back the rest as
 * "entities" with result code 200.
 */
public class DeleteActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private ArrayList<Peoplebean.DataBean> mDatas;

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
        // The extra must be present, because a null list would throw in the loop below.
        mDatas = (ArrayList<Peoplebean.DataBean>) getIntent().getSerializableExtra("datas");
        // Clears ticks carried in from the previous screen, so only ticks made here count as
        // removals.
        for (Peoplebean.DataBean data : mDatas) {
            data.setChecked(false);
        }
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mDatas, so ticks made in the list land on the same objects the menu
        // handler reads.
        mRecyclerview.setAdapter(new PeoplesAdapter(mDatas, 2));
        mToolbar.inflateMenu(R.menu.menu_delete);
        // The clicked item is never checked, so any entry of menu_delete returns the list.
        // Example: five people come in and two are ticked, so three go back in their original
        // order.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ArrayList<Peoplebean.DataBean> entities = new ArrayList<>();
                for (Peoplebean.DataBean data : mDatas) {
                    if (!data.isChecked()) {
                        entities.add(data);
                    }
                }
                setResult(200, new Intent().putExtra("entities", entities));
                finish();
                return true;
            }
        });
    }
}
