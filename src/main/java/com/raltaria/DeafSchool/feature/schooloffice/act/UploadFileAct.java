/*
 * Lists the documents, media and packages found in external storage and lets the user tick up to
 * ten of them to share. Loading starts from onCreate or a pull-to-refresh, waits for the storage
 * read permission if needed, then queries MediaStore on a worker thread. Results return to the
 * main thread through mHandler, which swaps the list, resets the selection and stops the spinner.
 * Ticks arrive from the adapter through onItemClick or from the select-all box, and both update
 * chooseFile, totalChoose and the counter label. The send menu passes chooseFile to UploadAct, and
 * this screen closes when that screen returns result code 10.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.raltaria.DeafSchool.bean.FileListBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.UploadFileAdapter;
import com.raltaria.DeafSchool.utils.DividerItemDecoration;
import com.raltaria.DeafSchool.utils.FileUtils;
import com.raltaria.DeafSchool.utils.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class UploadFileAct extends BaseActivity
        implements UploadFileAdapter.onItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.tv_empty_des)
    TextView mTvEmptyDes;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.cb_all_choose)
    CheckBox mCbAllChoose;
    @BindView(R.id.tv_file_num)
    TextView mTvFileNum;

    private UploadFileAdapter muploadFileAdapter;
    private List<FileListBean> mFileListBean = new ArrayList<>();
    /**
     * Beans ticked so far, in tap order; handed whole to UploadAct. totalChoose is changed
     * alongside it and is what the counter label and the send limits read.
     */
    private ArrayList<FileListBean> chooseFile = new ArrayList<>();
    private int totalChoose = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_file);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        initEvent();
    }

    private void initEvent() {

        // Select-all rewrites every bean's choose flag and rebuilds chooseFile from scratch, so
        // earlier single ticks are replaced rather than added to.
        mCbAllChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    for (FileListBean bean : mFileListBean) {
                        bean.setChoose(true);
                    }

                    // With 7 listed files, ticking the box sets totalChoose to 7, shows "7" and
                    // copies all 7 beans into chooseFile.
                    totalChoose = mFileListBean.size();
                    mTvFileNum.setText(String.valueOf(mFileListBean.size()));
                    chooseFile.clear();
                    chooseFile.addAll(mFileListBean);
                    muploadFileAdapter.notifyDataSetChanged();
                } else {
                    for (FileListBean fileListBean : mFileListBean) {
                        fileListBean.setChoose(false);
                    }
                    totalChoose = 0;
                    chooseFile.clear();
                    mTvFileNum.setText(String.valueOf(0));
                    muploadFileAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The adapter is built on the same list object that the reload later clears and refills, so
     * notifyDataSetChanged is enough to show new data.
     */
    private void initView() {
        muploadFileAdapter = new UploadFileAdapter(this, mFileListBean);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerview.setAdapter(muploadFileAdapter);
        muploadFileAdapter.setOnItemClickListener(this);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override

            public void onRefresh() {
                // Pull-to-refresh repeats the permission check; a denied permission is answered in
                // onRequestPermissionsResult under the same request code 200.
                if (ContextCompat.checkSelfPermission(UploadFileAct.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UploadFileAct.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                } else {
                    initData();
                }

            }
        });
        // The spinner is turned on before loading starts; message 2, the missing-storage branch or
        // a denied permission turns it off.
        mSwipe.setRefreshing(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
        } else {
            initData();
        }

    }

    private void initData() {
        // Without mounted external storage nothing is queried; the empty image and a toast are
        // shown instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The MediaStore query and per-file thumbnail decoding run off the main thread;
            // getSpecificTypeOfFile hands results back through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getSpecificTypeOfFile(UploadFileAct.this, new String[]{".doc", ".apk"});
                }
            }).start();
        } else {
            mSwipe.setRefreshing(false);
            mImgNoData.setVisibility(View.VISIBLE);
            showToast("请插入外部存储设备..");
        }
    }

    /**
     * Reads external MediaStore file rows into new beans and publishes them on the main thread.
     * Must not be called on the main thread, since it queries and decodes bitmaps inline.
     */
    private void getSpecificTypeOfFile(Context context, String[] extension) {
        final List<FileListBean> files = new ArrayList<>();
        Uri mFileUri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE
        };
        String selection = "";
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) selection = selection + " OR ";
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE '%" + extension[i] + "'";
        }
        // DATE_MODIFIED with no direction sorts oldest first; the loop below walks from the last
        // row backwards, so the list shows the newest files first.
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED;
        ContentResolver resolver = context.getContentResolver();
        // The selection argument is null, so every row of the external files table comes back and
        // the checks in the loop decide what is listed.
        Cursor cursor = resolver.query(mFileUri, projection, null, null, sortOrder);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    // Lower-casing lets "DOC" or "Apk" match the lower-case labels compared below.
                    String type = FileUtils.getFileType(data).toLowerCase();

                    // A row is kept only if its name has a dot, its type is not log, dat or js,
                    // and its size is non-zero. For example, "notes.txt" of 120 bytes is kept,
                    // "app.log" is dropped and an empty "a.pdf" is dropped.
                    if (FileUtils.getFileName(data).contains(".") &&
                            !"log".equals(type) &&
                            !"dat".equals(type) &&
                            !"js".equals(type) &&
                            size != 0) {

                        FileListBean mFile = new FileListBean();
                        mFile.setSize(size);
                        mFile.setUrl(data);
                        mFile.setTitle(FileUtils.getFileName(data));

                        // Branches are tried in order and the first match wins; a kept file
                        // matching none of them is still listed, with no type set.
                        if (MediaFile.isVideoFileType(data)) {
                            mFile.setType("video");
                            //用视频的一帧作为图片
                            Bitmap bitmap = FileUtils.getScreenshotBitmap(context, data, 4);
                            mFile.setBitmap(bitmap);

                        } else if (MediaFile.isImageFileType(data)) {
                            mFile.setType("image");
                        } else if ("apk".equals(type)) {
                            mFile.setType("apk");
                            // Only video and apk entries get a bitmap here; other kinds have none
                            // set by this loop.
                            Bitmap bitmap = FileUtils.drawableToBitmap(FileUtils.getApkThumbnail(context, data));
                            mFile.setBitmap(bitmap);
                        } else if (("docx").equals(type) || ("doc").equals(type)) {
                            mFile.setType("word");
                        } else if (("xls").equals(type) || ("xlsx").equals(type)) {
                            mFile.setType("xml");
                        } else if (("pdf").equals(type)) {
                            mFile.setType("pdf");
                        } else if (("ppt").equals(type) || ("pptx").equals(type) || ("pps").equals(type)) {
                            mFile.setType("ppt");
                        }
                        files.add(mFile);

                        Log.d("tag", data);
                    }

                } while (cursor.moveToPrevious());

            } else {
                // An empty result shows the no-data image; the list is still cleared by the
                // runnable posted below.
                mHandler.sendEmptyMessage(1);
            }
            // Handler messages and runnables run in the order posted, so the list swap below
            // finishes before message 2 stops the spinner.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFileListBean.clear();
                    mFileListBean.addAll(files);
                    // Positions and beans are replaced, so any earlier ticks are dropped and the
                    // count goes back to 0.
                    chooseFile.clear();
                    totalChoose = 0;
                    mTvFileNum.setText(String.valueOf(0));
                    muploadFileAdapter.notifyDataSetChanged();
                }
            });
            mHandler.sendEmptyMessage(2);
            // The posted runnable reads only the files list, not the cursor, so closing here
            // leaves it unaffected.
            cursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 200; the first grant result decides whether files are loaded
        // or the spinner stops with a toast.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                mSwipe.setRefreshing(false);
                showToast("权限被拒绝，无法获取文件列表");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Sending needs between 1 and 10 ticked files; more than 10 or none shows a toast and
        // stays here.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (totalChoose > 10) {
                    showToast("一次最多共享10个文件");
                } else if (totalChoose == 0) {
                    showToast("请选择要共享的文件");
                } else {
                    Intent intent = new Intent(UploadFileAct.this, UploadAct.class);
                    // The whole chooseFile list goes under the key "file"; request code 30 is
                    // matched in onActivityResult.
                    intent.putExtra("file", chooseFile);
                    startActivityForResult(intent, 30);

                }
                return false;
            }
        });


    }
/**
 * Created while the activity is built on the main thread, so its messages run there. Code 1 shows
 * the empty image, code 2 stops the refresh spinner, and both refresh the adapter.
 */
Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mImgNoData.setVisibility(View.VISIBLE);
                muploadFileAdapter.notifyDataSetChanged();
                break;
            case 2:
                mSwipe.setRefreshing(false);
                muploadFileAdapter.notifyDataSetChanged();
                break;
        }
    }
};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UploadAct returning result code 10 for request 30 closes this screen as well; any other
        // result leaves it open.
        if (resultCode == 10 && requestCode == 30) {
            onBackPressed();
        }
    }

    /**
     * The adapter reports state -1 for an untick and any other value for a tick. For example,
     * ticking rows 0 and 3 and then unticking row 0 leaves totalChoose at 1 and chooseFile holding
     * only row 3's bean.
     */
    @Override
    public void onItemClick(int position, int state) {
        if (state == -1) {
            totalChoose--;
            chooseFile.remove(mFileListBean.get(position));
        } else {
            totalChoose++;
            chooseFile.add(mFileListBean.get(position));

        }
        mTvFileNum.setText(String.valueOf(totalChoose));
    }
}
