/*
 * Lets the user pick which of the passed-in files to move, then hands the picks to the folder
 * picker. mFiles and mFolders come from the "file" and "folder" extras. Taps reported by
 * MoveFileAdapter and the select-all box both update chooseFile and totalChoose, and the count is
 * shown in mTvFileNum. The commit menu item starts MoveToFileAct with the chosen files and the
 * folders under request 100. A result of 20 from it is passed back with setResult before this
 * screen closes too.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.feature.schooloffice.ada.MoveFileAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean.DataEntity.FilesEntity;
import com.raltaria.DeafSchool.utils.DividerItemDecoration;

import java.util.ArrayList;

public class MoveFileAct extends BaseActivity implements MoveFileAdapter.onItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.cb_all_choose)
    CheckBox mCbAllChoose;
    @BindView(R.id.tv_file_num)
    TextView mTvFileNum;

    private MoveFileAdapter mMoveFileAdapter;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.tv_empty_des)
    TextView mTvEmptyDes;

    /**
     * Files currently picked, kept in step with totalChoose; its contents become the "file" extra
     * for MoveToFileAct.
     */
    private ArrayList<FilesEntity> chooseFile = new ArrayList<>();
    /**
     * Count shown in mTvFileNum and checked by the commit item; it changes together with
     * chooseFile, so it equals chooseFile's size after each select-all or item tap.
     */
    private int totalChoose = 0;

    ArrayList<FilesEntity> mFiles = new ArrayList<>();
    ArrayList<FilesEntity> mFolders = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_move_files);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        initEvent();
    }

    private void initEvent() {
        mCbAllChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all marks every file chosen and makes chooseFile an exact copy of mFiles,
                // so earlier single picks are not counted twice. Unchecking clears the flags, the
                // list and the count. notifyDataSetChanged redraws the rows with the new flags.
                if (isChecked) {
                    for (FilesEntity entity : mFiles) {
                        entity.setChoose(true);
                    }
                    totalChoose = mFiles.size();
                    mTvFileNum.setText(String.valueOf(mFiles.size()));

                    chooseFile.clear();
                    chooseFile.addAll(mFiles);
                    mMoveFileAdapter.notifyDataSetChanged();
                } else {
                    for (FilesEntity fileListBean : mFiles) {
                        fileListBean.setChoose(false);
                    }
                    totalChoose = 0;
                    chooseFile.clear();
                    mTvFileNum.setText(String.valueOf(0));
                    mMoveFileAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        // These extras replace the empty lists the fields start with. The adapter is built on this
        // same mFiles instance, so a tapped position maps directly into mFiles.
        mFiles = getIntent().getParcelableArrayListExtra("file");
        mFolders = getIntent().getParcelableArrayListExtra("folder");

        mMoveFileAdapter = new MoveFileAdapter(this, mFiles);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerview.setAdapter(mMoveFileAdapter);
        mMoveFileAdapter.setOnItemClickListener(this);

        // With no files, the no-data image is shown.
        if (mFiles.size() == 0) {
            mImgNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the MoveToFileAct launch, and 20 is the code it sets after a successful
        // move; relaying it lets the screen that opened this one react as well.
        if (requestCode == 100 && resultCode == 20) {
            setResult(20);
            onBackPressed();
        }
    }

    private void initToolbar() {
        mTvTitle.setText("移动");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mToolbar.inflateMenu(R.menu.menu_commit);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Nothing is sent while the count is zero.
                if (totalChoose == 0) {
                    showToast("请选择要移动的文件");
                } else {
                    Intent intent = new Intent(MoveFileAct.this, MoveToFileAct.class);
                    intent.putExtra("file", chooseFile);
                    intent.putExtra("folder", mFolders);
                    startActivityForResult(intent, 100);
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(int position, int state) {
        // The adapter reports -1 for an item that was just unselected and any other state for a
        // select. For example, with 3 picked, a -1 tap gives 2 and removes that file from
        // chooseFile.
        if (state == -1) {
            totalChoose--;
            chooseFile.remove(mFiles.get(position));
        } else {
            totalChoose++;
            chooseFile.add(mFiles.get(position));
        }
        mTvFileNum.setText(String.valueOf(totalChoose));
    }
}
