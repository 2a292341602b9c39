/*
 * Shows the folders from the "folder" extra as move targets and sends the move for the files in
 * the "file" extra. The commit menu item reads the adapter's selected position, where -1 means no
 * folder is picked. It collects the chosen files' ids and calls moveFiles with them and the id of
 * the folder at that position. A "200" reply sets result 20, which MoveFileAct relays to its own
 * caller, and closes the screen; any other reply shows the server message and the screen stays
 * open.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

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
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.MoveToFileAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean.DataEntity.FilesEntity;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoveToFileAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private MoveToFileAdapter mMoveToFileAdapter;

    /**
     * Files chosen in MoveFileAct; only their ids are sent.
     */
    ArrayList<FilesEntity> mSelectFiles = new ArrayList<>();
    /**
     * Candidate target folders; the adapter shows this same list, so its selected position indexes
     * directly into it.
     */
    ArrayList<FilesEntity> mFolders = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_move_file);
        ButterKnife.bind(this);
        initToolbar();
        initView();
    }

    private void initView() {
        mSelectFiles = getIntent().getParcelableArrayListExtra("file");
        mFolders = getIntent().getParcelableArrayListExtra("folder");

        mMoveToFileAdapter = new MoveToFileAdapter(this, mFolders);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerview.setAdapter(mMoveToFileAdapter);
    }

    private void initToolbar() {
        mTvTitle.setText("移动至");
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
                // -1 from the adapter means no folder is selected, so no request is made.
                if (mMoveToFileAdapter.getSelectPosition() == -1) {
                    showToast("请选择目标文件夹");
                } else {
                    // Ids keep the order of mSelectFiles, and listToArray converts them into the
                    // array the moveFiles call takes.
                    List<String> mFileIds = new ArrayList<>();
                    for (FilesEntity entity : mSelectFiles) {
                        mFileIds.add(entity.getId());
                    }
                    addSub().add(
                            RestApi2.get().moveFiles(listToArray(mFileIds), mFolders.get(mMoveToFileAdapter.getSelectPosition()).getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MyObserver<BaseBean>(MoveToFileAct.this) {
                                        @Override
                                        public void onNext(BaseBean baseBean) {
                                            if ("200".equals(baseBean.getReturnCode())) {
                                                // Result 20 is what MoveFileAct checks for before
                                                // closing itself as well.
                                                setResult(20);
                                                showToast("移动成功");
                                                finish();
                                            } else {
                                                showToast(baseBean.getMsg());
                                            }
                                        }
                                    }));
                }
                return false;
            }
        });
    }
}
