/*
 * Shows the user's shared files in a swipe-to-refresh list, loaded from the server with an
 * optional search keyword, and lets the user open or delete an entry. requestList refills mData
 * and tags each entry with a file type for the adapter. A row click downloads the file on a worker
 * thread into a "file" folder under external storage, then posts to mHandler so openFile picks a
 * viewer intent by extension on the main thread. currentPath and selectPostion are fields shared
 * by the worker thread, the handler and the delete dialog, so openFile depends on onDowload having
 * set currentPath before message 1 arrives. Deleting goes through a confirmation dialog that sends
 * the ids as JSON and removes the row when the server returns "200".
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.ShareFileAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.SharedFilesBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.DividerItemDecoration;
import com.raltaria.DeafSchool.utils.MediaFile;
import com.raltaria.DeafSchool.utils.OpenFile;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Describe 分享的文件
 */
public class ShareFileFragment extends BaseFragment implements View.OnLayoutChangeListener, ShareFileAdapter.OnItemClickListener {
    @BindView(R.id.et_search)
    IconCenterEditText etSearch;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;

    /**
     * X offset the search box slides back to when the keyboard hides while the query is empty;
     * with the value 0 it returns to its resting place.
     */
    private int mEditTextSlidLen = 0;//editText 移动的距离
    /**
     * The same list instance is handed to the adapter, so it is always changed in place (clear,
     * addAll, remove) and followed by notifyDataSetChanged.
     */
    private List<SharedFilesBean.DataEntity.FilesEntity> mData;
    private ShareFileAdapter mFileListAdapter;
    private LinearLayoutManager mManager;
    /**
     * Written by onDowload on the worker thread and read by openFile on the main thread; null
     * means the download failed or the target path was rejected.
     */
    private File currentPath;// 下载到本地的文件
    /**
     * Index into mData of the last clicked or delete-requested row; openFile and the delete dialog
     * read it later, so a newer click changes which row they act on.
     */
    private int selectPostion;// 被点击的Item的位置
    private AlertDialog mAlertDialog;
    /**
     * An empty keyword requests the unfiltered list; pull-to-refresh resets it to empty.
     */
    private String keyword = "";// 搜索关键字

    public static Fragment getInstance() {
        Fragment fragment = new ShareFileFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_share_file_list, null, false);
        ButterKnife.bind(this, view);
        initView();
        initEvent();
        return view;
    }

    /**
     * Treats a change of the view's bottom edge larger than a third of the screen height as the
     * soft keyboard appearing or disappearing. Example: on a 1920 px tall screen keyHeight is 640,
     * so bottom dropping from 1800 to 1000 (a shrink of 800) counts as keyboard shown and slides
     * the search box to 0. The zero checks skip the first layout pass, when old values are still
     * 0.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            etSearch.animate().setDuration(500).translationX(0).start();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // The box only slides back when nothing has been typed, so an active query stays
            // visible.
            if (etSearch.getText().toString().trim().length() < 1) {
                etSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
            }
        }
    }

    private void initEvent() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                keyword = "";
                requestList();
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acting only on the key-up of Enter makes one press trigger one search; returning
                // false lets the event continue to other handlers.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        // With an empty keyword no request is sent and the spinner is not started.
                        showToast("请输入关键字");
                        return false;
                    }

                    setRefreshing(swipe, true);
                    requestList();
                }
                return false;
            }
        });
    }

    private void initView() {
        mData = new ArrayList<>();
        mFileListAdapter = new ShareFileAdapter(getActivity(), mData);
        mManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(mManager);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerview.setAdapter(mFileListAdapter);
        mFileListAdapter.setOnItemClickListener(this);
        // The first load and spinner are delayed 350 ms on the main thread; TimerTask is used here
        // only as a Runnable.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                requestList();
                setRefreshing(swipe, true);
            }
        }, 350);
    }

    /**
     * @Describe 获取共享文档list
     */
    private void requestList() {
        // Sends the logged-in user id and the current keyword; work runs on the IO scheduler and
        // results arrive on the main thread, so views can be touched in onNext.
        addSub().add(RestApi2.get().sharedFiles(UserLoginInfo.getLogin(mContext).getUser_id(),
                keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SharedFilesBean>(this) {
                    @Override
                    public void onNext(SharedFilesBean bean) {
                        // Only the return code "200" counts as success; anything else shows the
                        // server message and leaves the current list untouched.
                        if (bean.getReturnCode().equals("200")) {
                            mData.clear();
                            if (bean.getData().getFiles().size() == 0) {
                                mLlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mLlNoData.setVisibility(View.GONE);
                                mData.addAll(bean.getData().getFiles());
                            }
                            // Derives a display type for each entry. The extension keeps its
                            // leading dot, so substring(1) strips it and lowercases the rest:
                            // ".DOCX" becomes "docx", which maps to "word". Video and image checks
                            // run first on the raw extension; Excel extensions get the label
                            // "xml". An entry that matches nothing keeps whatever type it already
                            // had.
                            for (int i = 0; i < bean.getData().getFiles().size(); i++) {
                                SharedFilesBean.DataEntity.FilesEntity entity = bean.getData().getFiles().get(i);
                                String ext = entity.getFile().getFileExtension();
                                // The empty check avoids substring(1) on "", which would throw.
                                String end = ext.isEmpty() ? "" : ext.substring(1).toLowerCase();
                                if (MediaFile.isVideoFileType(entity.getFile().getFileExtension())) {
                                    entity.setFileType("video");
                                } else if (MediaFile.isImageFileType(entity.getFile().getFileExtension())) {
                                    entity.setFileType("image");
                                } else if ("apk".equals(end)) {
                                    entity.setFileType("apk");
                                } else if ("docx".equals(end) || "doc".equals(end)) {
                                    entity.setFileType("word");
                                } else if ("xls".equals(end) || "xlsx".equals(end)) {
                                    entity.setFileType("xml");
                                } else if ("pdf".equals(end)) {
                                    entity.setFileType("pdf");
                                } else if ("ppt".equals(end) || "pptx".equals(end) || "pps".equals(end)) {
                                    entity.setFileType("ppt");
                                }
                            }
                            mFileListAdapter.notifyDataSetChanged();
                        } else {
                            showToast("" + bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Stops the refresh spinner once the stream finishes, whether the list
                        // came back filled or empty.
                        setRefreshing(swipe, false);
                    }
                }));
    }


    /**
     * The no-arg Handler binds to the Looper of the thread that builds the fragment, which lets
     * the download thread hand work back to it: what 0 shows the loading view, what 1 opens the
     * downloaded file.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setLoading(true);
                    break;
                case 1:
                    openFile();
                    break;
            }
        }
    };

    /**
     * First broadcasts a media scan for the downloaded file, then tests the selected entry's
     * extension (held in fileName) against the resource suffix arrays in a fixed order, image
     * through PPT, and the first match wins. The loading view is cleared at the end on every
     * branch, including a null path.
     */
    public void openFile() {
        if (currentPath != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(currentPath);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
            String fileName = mData.get(selectPostion).getFile().getFileExtension();
            if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingImage))) {
                intent = OpenFile.getImageFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(
                    fileName,
                    getResources().getStringArray(R.array.fileEndingWebText))) {
                intent = OpenFile.getHtmlFileIntent(currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingPackage))) {
                intent = OpenFile.getZipFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileApkPackage))) {
                intent = OpenFile.getApkFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingAudio))) {
                intent = OpenFile.getAudioFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingVideo))) {
                intent = OpenFile.getVideoFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingText))) {
                intent = OpenFile.getTextFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingPdf))) {
                intent = OpenFile.getPdfFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingWord))) {
                intent = OpenFile.getWordFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingExcel))) {
                intent = OpenFile.getExcelFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName,
                    getResources().getStringArray(R.array.fileEndingPPT))) {
                intent = OpenFile.getPPTFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else {
                showToast("无法打开，请安装相应的软件！");
            }
        } else {
            // Reached when onDowload left currentPath null, such as after a failed write or a
            // rejected path.
            showToast("对不起，这不是文件！");
        }
        setLoading(false);
    }

    /**
     * Catching ActivityNotFoundException turns a missing viewer app into a toast instead of a
     * crash.
     */
    private void startFileIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开，请安装相应的软件！");
        }
    }

    /**
     * Returns true as soon as any entry is a suffix of the string; the match is case-sensitive and
     * an empty array gives false.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd,
                                               String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    /**
     * 根据url，fileName，fileendings下载指定的文件
     */
    public File onDowload(String urlStr, String fileName, String end) {
        String path = "file";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        boolean writing = false;
        currentPath = null;
        URL url;
        try {
            url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            String SDCard = Environment.getExternalStorageDirectory() + "";
            String pathName = SDCard + "/" + path + "/" + fileName + end;// 文件存储路径

            currentPath = new File(pathName);
            String baseDir = new File(SDCard + "/" + path).getCanonicalPath() + File.separator;
            // Comparing canonical paths rejects names that resolve outside the base folder, for
            // example a fileName containing "../", before any file is created.
            if (!currentPath.getCanonicalPath().startsWith(baseDir)) {
                currentPath = null;
                return null;
            }

            // The connection is opened before the existence check, so a request is made even when
            // the file is already stored.
            inputStream = urlConnection.getInputStream();

            // A file with the same name is reused as is and never downloaded again; the finally
            // block still closes the stream and disconnects.
            if (currentPath.exists()) {
                System.out.println("exits");
                return currentPath;
            } else {
                String dir = SDCard + "/" + path;
                // mkdir creates only the last folder level, relying on the external storage root
                // already existing.
                new File(dir).mkdir();// 新建文件夹
                writing = true;
                currentPath.createNewFile();//新建文件
                outputStream = new FileOutputStream(currentPath);

                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                outputStream.flush();
                inputStream.close();
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            if (writing) {
                currentPath.delete();
                currentPath = null;
            }
            return null;
        } finally {
            // Runs on every exit, including the early returns, so streams are closed and the
            // connection released each time.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                System.out.println("success");
            } catch (IOException e) {
                System.out.println("fail");
                e.printStackTrace();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return currentPath;
    }

    /**
     * Records the row, then on a new thread shows loading, downloads and posts message 1 so
     * openFile runs on the handler's thread. The credit request below starts at once on the main
     * thread and does not wait for the download or depend on its outcome.
     */
    @Override
    public void onItemClick(View view, final int pos) {
        selectPostion = pos;
        final SharedFilesBean.DataEntity.FilesEntity entity = mData.get(pos);
        new Thread(new Runnable() {
            public void run() {
                mHandler.sendEmptyMessage(0);
                // The entry's relative path is used directly as the URL string; a value that new
                // URL cannot parse makes onDowload return null.
                onDowload(entity.getFile().getRelativePath(),
                        entity.getFile().getFileName(),
                        entity.getFile().getFileExtension());
                mHandler.sendEmptyMessage(1);
            }
        }).start();
        integralRequest();
    }

    /**
     * The dialog is built once and reused; selectPostion is set first so its confirm button reads
     * the row just tapped.
     */
    @Override
    public void onDeleteClick(int position) {
        selectPostion = position;
        if (mAlertDialog == null)
            initDialog();

        if (!mAlertDialog.isShowing())
            mAlertDialog.show();
    }

    /**
     * On confirm, posts MemberId, FileId and FolderFileId as a JSON body; the dialog is dismissed
     * right after the request is subscribed, not after the reply.
     */
    public void initDialog() {
        mAlertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确认要删除吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("MemberId", UserLoginInfo.getLogin(getActivity()).getUser_id());
                        map.put("FileId", mData.get(selectPostion).getFile().getFileId());
                        map.put("FolderFileId", mData.get(selectPostion).getFolderFileId());
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
                        addSub().add(RestApi2.get().deleteFile(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<BaseBean>(ShareFileFragment.this) {
                                    @Override
                                    public void onNext(BaseBean bean) {
                                        if (bean.getReturnCode().equals("200")) {
                                            showToast("删除成功");
                                            // Removes the row at selectPostion as it stands when
                                            // the response arrives, then refreshes the adapter.
                                            mData.remove(selectPostion);
                                            mFileListAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast("" + bean.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        setRefreshing(swipe, false);
                                    }
                                }));

                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * 下载文件，增加积分请求
     */
    private void integralRequest() {
        addSub().add(RestApi2.get().downloadFile(UserLoginInfo.getLogin(mContext).getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (!"200".equals(baseBean.getReturnCode())) {
                            showToast("" + baseBean.getMsg());
                        }
                    }
                }));
    }
}
