/*
 * Lets the user share one file with chosen people. initView wraps the file passed in the intent as
 * a one-item list for display. Tapping the share row opens a picker, and its results are merged
 * into mListEntities1 and listed by name. The commit menu item sends the sharer's id, the
 * collected user ids and the file's id to the share endpoint. mListEntities1 is the shared state:
 * it is created in initView, grown in onActivityResult and read by UploadShared, so initView must
 * run before either of them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.ShareFileRootAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 共享文件
 */
public class ShareFileAct extends BaseActivity {
    //选择页面返回的人员列表
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_file_num)
    TextView mTvFileNum;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.tv_student)
    TextView mTvStudent;
    /**
     * Holds only the file received from the intent; UploadShared always shares element 0.
     */
    private List<RootFilesBean.DataEntity.FilesEntity> mFileListBean = new ArrayList<>();
    /**
     * Rebuilt from mListEntities1 on every upload, so repeated taps never accumulate stale ids.
     */
    private List<String> mPersonId = new ArrayList<>();
    private ShareFileRootAdapter mShareFileRootAdapter;
    /**
     * Accumulates picks across all picker round trips; created in initView.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> mListEntities1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        initEvent();
    }

    private void initEvent() {
        mLlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择共享人员
                startActivityForResult(new Intent(mContext, ChooseDutyManActivity.class).putExtra("type", 2), 400);
            }
        });
    }

    /**
     * 获得选中的共享人员
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and result codes other than 100 for request 400, are ignored and
        // keep the current selection.
        switch (requestCode) {
            case 400:
                switch (resultCode) {
                    case 100:
                        /*接收从选择页面返回来的人员，保存到集合里面（不能重复添加）*/
                        entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");
                        // Later batches add only people not already in the list according to
                        // contains(), so picking someone twice shows them once. The first batch,
                        // while the list is still empty, is added in full.
                        if (mListEntities1 != null && mListEntities1.size() > 0) {
                            for (int i = 0; i < entities1.size(); i++) {
                                if (!mListEntities1.contains(entities1.get(i))) {
                                    mListEntities1.add(entities1.get(i));
                                }
                            }
                        } else {
                            mListEntities1.addAll(entities1);
                        }

                        /*页面显示已经添加的人员信息*/
                        String s = "";
                        // Each name is followed by a space; two picks A and B give "A B ".
                        for (AllLinkmanBean.DataEntity.MembersEntity entity : mListEntities1) {
                            s += entity.getUser_name() + " ";
                        }
                        mTvStudent.setText(s);
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void initToolbar() {
        mTvTitle.setText("共享");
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
                // Any menu item submits. Returning false leaves the click unconsumed.
                UploadShared();
                return false;
            }
        });
    }

    private void UploadShared() {
        // Loading is switched on here and switched off in onCompleted below.
        setLoading(true);
        mPersonId.clear();
        // An empty selection still sends the request, with no ids collected.
        for (int i = 0; i < mListEntities1.size(); i++) {
            mPersonId.add(mListEntities1.get(i).getUser_id());
        }

        addSub().add(RestApi2.get().share(UserLoginInfo.getLogin(mContext).getUser_id(),
                listToArray(mPersonId), mFileListBean.get(0).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Return code "200" confirms the share and closes the screen. Any other
                        // code shows the server message and keeps the screen open for another try.
                        if (bean.getReturnCode().equals("200")) {
                            showToast("共享成功");
                            onBackPressed();
                        } else {
                            showToast("" + bean.getMsg());
                        }
                    }

                    // Turns the loading indicator off once the stream completes, after either the
                    // success path or the message path in onNext.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setLoading(false);
                    }
                }));
    }

    private void initView() {
        mListEntities1 = new ArrayList<>();
        //从上一个界面拿到文件
        mFileListBean.add((RootFilesBean.DataEntity.FilesEntity) getIntent().getParcelableExtra("file"));
        mShareFileRootAdapter = new ShareFileRootAdapter(this, mFileListBean);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerview.setAdapter(mShareFileRootAdapter);
        mTvFileNum.setText(String.valueOf(mFileListBean.size()));
    }
}
