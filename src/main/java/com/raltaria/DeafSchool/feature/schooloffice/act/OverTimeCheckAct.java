/*
 * Hosts the overtime approval screen as two tabs in a ViewPager, each showing a WaitCheckFrag. The
 * fragments receive "type" 0 and 1 in their arguments, titled as pending and approved. An RxBus
 * listener rewrites the first tab's title with the count carried by each "waitnumber" event.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.WaitCheckFrag;
import com.raltaria.DeafSchool.utils.RxBus;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 加班审批界面
 */

public class OverTimeCheckAct extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * The pending tab's title starts at a count of 0 and is rewritten whenever a count event
     * arrives.
     */
    String textOne = "待审批(0)";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_overtime_check);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverTimeCheckAct.this.onBackPressed();
            }
        });
        mTvTitle.setText("加班审批");
        initEvent();
    }

    private void initEvent() {
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean){
                    if (((BusBean) o).msg.equals("waitnumber")){
                        // The event's object must be an Integer. Any other type fails the cast,
                        // and a null fails when it is unboxed to int.
                        int number = (int) ((BusBean) o).object;

                         textOne = "待审批("+number+")";

                        // Only tab 0 is renamed, and it exists only after setupWithViewPager has
                        // created the tabs.
                        mTabs.getTabAt(0).setText(textOne);
                    }
                }
            }
        }));

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Index i becomes the fragment's "type": 0 for the pending tab and 1 for the approved tab,
        // matching the title order below.
        for (int i = 0; i < 2; i++) {
            Bundle bdl = new Bundle();
            bdl.putInt("type", i);
            WaitCheckFrag frag = new WaitCheckFrag();
            frag.setArguments(bdl);
            fragments.add(frag);
        }
        // The title uses textOne as it is when the adapter is built. Later counts reach the tab
        // only through the listener above.
        titles.add(0, textOne);
        titles.add(1, "已审批");
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewpager.setAdapter(adapter);
        // The tabs are created from the adapter's titles, giving the listener a tab 0 to rename.
        mTabs.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
    }
}
