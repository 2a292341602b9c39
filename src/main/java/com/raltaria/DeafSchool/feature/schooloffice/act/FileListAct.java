/*
 * Shows files in two tabs, the user's own files and shared files, in a NoScrollViewPager tied to a
 * SlidingTabLayout. onCreate sets up the toolbar first: it sets the title, back navigation, and an
 * upload menu that opens UploadFileAct. It then builds the fragment list and adapter and links the
 * pager to the tabs.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.course.ada.PagerAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.FileListFragment;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.ShareFileFragment;
import com.raltaria.DeafSchool.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FileListAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp)
    NoScrollViewPager mVp;
    /**
     * Tab labels; the adapter pairs them with mFragments by index, so index 0 is my files and
     * index 1 is shared files.
     */
    private String[] title = {"我的文件", "共享文件"};
    private List<Fragment> mFragments;
    private PagerAdapter mPagerAdapter;
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_list);
        ButterKnife.bind(this);
        initToolBar();
        initData();
    }

    public void initData() {
        mFragments = new ArrayList<>();
        // The add order must match the order of title.
        mFragments.add(FileListFragment.getInstance());
        mFragments.add(ShareFileFragment.getInstance());
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments, title);
        mVp.setAdapter(mPagerAdapter);
        // The tab layout takes its pages and labels from the pager's adapter, so the adapter has
        // to be set before this call.
        mTl.setViewPager(mVp);
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        mTvTitle.setText("文件");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mToolbar.inflateMenu(R.menu.menu_upload);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item of the upload menu opens UploadFileAct; returning false reports the
                // click as not consumed.
                startActivity(new Intent(FileListAct.this, UploadFileAct.class));
                return false;
            }
        });
    }
}
