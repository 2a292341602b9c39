/*
 * Shares a batch of local files with chosen people. The files arrive as the "file" extra and are
 * listed with their count. The share row opens a member chooser, and each reply is merged into
 * mListEntities1 and shown as names. The toolbar menu triggers upload, which sends every file in
 * one multipart request, collects the returned file ids and the chosen user ids, and passes both
 * to UploadShared. A successful share posts a FileRefreshEvent, sets result code 10 and leaves the
 * screen.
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
import com.raltaria.DeafSchool.bean.FileBean;
import com.raltaria.DeafSchool.bean.FileListBean;
import com.raltaria.DeafSchool.bean.FileRefreshEvent;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.UploadAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_file_num)
    TextView mTvFileNum;
    @BindView(R.id.tv_student)
    TextView mTvStudent;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    private UploadAdapter muploadAdapter;
    /**
     * Files passed in through the intent. initView replaces this list with the extra, and both the
     * list adapter and upload read it.
     */
    private List<FileListBean> mFileListBean = new ArrayList<>();
    /**
     * mFileId holds the ids returned for the uploaded files, and mPersonId holds the user ids of
     * the chosen members. Both are rebuilt on each successful upload and sent together to
     * UploadShared.
     */
    private List<String> mFileId = new ArrayList<>();
    private List<String> mPersonId = new ArrayList<>();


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
                // Passes type 2 to the chooser; request code 400 is the one onActivityResult
                // checks for.
                startActivityForResult(new Intent(mContext, ChooseDutyManActivity.class).putExtra("type", 2), 400);
            }
        });

    }

    /**
     * mListEntities1 is the selection accumulated across chooser visits; entities1 holds only the
     * latest reply.
     */
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> mListEntities1;
    private ArrayList<AllLinkmanBean.DataEntity.MembersEntity> entities1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 400 with result code 100 is read for the "entities" extra; any
        // other result is ignored.
        if (requestCode == 400 && resultCode == 100) {

            entities1 = (ArrayList<AllLinkmanBean.DataEntity.MembersEntity>) data.getSerializableExtra("entities");

            // merge newly chosen members into the existing selection without duplicates
            if (mListEntities1 != null && mListEntities1.size() > 0) {
                for (int i = 0; i < entities1.size(); i++) {
                    // Duplicates are judged by contains, and so by the member type's equals. For
                    // example, with a selection of [A, B] and a reply of [B, C], the result is [A,
                    // B, C].
                    if (!mListEntities1.contains(entities1.get(i))) {
                        mListEntities1.add(entities1.get(i));
                    }
                }
            } else {
                // An empty selection takes the whole reply as it is; initView has already created
                // the list.
                mListEntities1.addAll(entities1);
            }

            // Builds the displayed text from each name followed by a space, so members A and B
            // give "A B ".
            String s = "";
            for (AllLinkmanBean.DataEntity.MembersEntity memberBean : mListEntities1) {

                s = s + memberBean.getUser_name() + " ";
            }
            mTvStudent.setText(s);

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
                // Any item in this menu starts the upload. Returning false does not mark the click
                // as consumed.
                upload();
                return false;
            }
        });
    }

    /**
     * Uploads all files, then on success hands the returned ids to UploadShared. A return code
     * other than "200" shows the message and clears the loading state.
     */
    private void upload() {
        setLoading(true);
        Map<String, RequestBody> files = new HashMap<>();
        for (int i = 0; i < mFileListBean.size(); i++) {
            FileListBean fileBena = mFileListBean.get(i);
            File file = new File(fileBena.getUrl());
            // the part name carries the filename so the multipart header gets it
            files.put("file" + i + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        addSub().add(RestApi2.get().upLoadManyFile(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FileBean>(this) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setLoading(false);
                    }

                    @Override
                    public void onNext(FileBean baseBean) {
                        setLoading(true);
                        if (baseBean.getReturnCode().equals("200")) {
                            // Both id lists are cleared before being filled, so a repeated upload
                            // does not resend ids from an earlier attempt.
                            mFileId.clear();
                            mPersonId.clear();
                            for (int i = 0; i < baseBean.getData().size(); i++) {
                                mFileId.add(baseBean.getData().get(i).getId());
                            }

                            // mPersonId follows the order of mListEntities1; if no members were
                            // chosen, it stays empty.
                            for (int i = 0; i < mListEntities1.size(); i++) {
                                mPersonId.add(mListEntities1.get(i).getUser_id());
                            }

                            UploadShared();
                        } else {
                            showToast(baseBean.getMsg());
                            setLoading(false);
                        }
                    }
                }));
    }

    /**
     * Sends the current user id together with the uploaded file ids and the chosen user ids as
     * arrays. On success, the refresh event lets subscribers reload their file lists.
     * setResult(10) runs before onBackPressed so the caller receives that code. The loading state
     * is cleared on completion or on error.
     */
    private void UploadShared() {

        addSub().add(RestApi2.get().uploadShared(UserLoginInfo.getLogin(mContext).getUser_id(), listToArray(mFileId), listToArray(mPersonId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getReturnCode().equals("200")) {
                            showToast("文件上传成功");

                            EventBus.getDefault().post(new FileRefreshEvent());

                            setResult(10);

                            onBackPressed();


                        } else {
                            showToast("" + baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The loading indicator is cleared when the share request fails.
                        setLoading(false);
                    }
                }));

    }

    private void initView() {

        mFileId = new ArrayList<>();

        // Created here so the merge in onActivityResult always has a list to add to.
        mListEntities1 = new ArrayList<>();

        mFileListBean = getIntent().getParcelableArrayListExtra("file");
        muploadAdapter = new UploadAdapter(this, mFileListBean);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerview.setAdapter(muploadAdapter);
        // Shows the number of files received, which is also the number of parts upload sends.
        mTvFileNum.setText(String.valueOf(mFileListBean.size()));
    }

}
