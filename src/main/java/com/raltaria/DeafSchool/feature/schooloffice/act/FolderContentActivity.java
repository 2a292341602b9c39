/*
 * Shows the files of one server-side folder in a swipe-to-refresh list and lets the user open,
 * rename, delete or share each one. requestList fills mData, the list the adapter displays, and
 * every row action reads its row through selectPostion, which the adapter callbacks set before
 * acting. Opening a file runs on a background thread: onDowload saves the file under external
 * storage and records it in currentPath, then messages to mHandler show loading and call openFile
 * on the main thread, which picks a viewer intent by extension. Rename and delete use a popup and
 * a dialog that are built on first use, post to the server and update mData in place on success.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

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
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.FolderContentBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.FolderContentAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.DividerItemDecoration;
import com.raltaria.DeafSchool.utils.MediaFile;
import com.raltaria.DeafSchool.utils.OpenFile;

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
 * Receives row clicks from FolderContentAdapter and routes each to a download-and-open, rename,
 * delete or share flow.
 */
public class FolderContentActivity extends BaseActivity implements FolderContentAdapter.onItemClickListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Read from the launching intent in initView and sent with every list request, so the list
     * always shows this one folder.
     */
    private String folderId;
    /**
     * The same list instance is handed to the adapter, so code changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<FolderContentBean.DataEntity.FilesEntity> mData;
    private FolderContentAdapter mFolderContentAdapter;
    private AlertDialog mAlertDialog;
    /**
     * Set by each click callback before its flow starts; the dialog, the popup and openFile read
     * it later to find their row.
     */
    private int selectPostion;
    private LinearLayoutManager mManager;
    /**
     * Built on the first rename click and kept afterwards, so tvTitle and etContent are only
     * non-null once initPopup has run.
     */
    private PopupWindow mPopupWindow;
    private TextView tvTitle;
    private EditText etContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_folder_content);
        ButterKnife.bind(this);
        // Views must be bound before these run; initView must create mData and the adapter before
        // any refresh can call requestList.
        initToolBar();
        initView();
        initEvent();
    }

    /**
     * The dialog is created once and reused, and the confirm handler reads selectPostion only when
     * pressed, so the same dialog deletes whichever row was last chosen.
     */
    public void initDialog() {
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")//设置对话框的标题
                .setMessage("确认要删除吗？")
                // 设置内容
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setLoading(true);
                        Map<String, Object> map = new HashMap<>();
                        // The server identifies the file by both the folder entry id and the
                        // underlying file id, plus the current member.
                        map.put("MemberId", UserLoginInfo.getLogin(FolderContentActivity.this).getUser_id());
                        map.put("FolderFileId", mData.get(selectPostion).getFolderFileId());
                        map.put("FileId", mData.get(selectPostion).getFile().getFileId());

                        // The map is sent as a JSON body rather than as form or query parameters.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));

                        // The request runs on the io scheduler and results come back on the main
                        // thread, so mData and the adapter are only changed on the UI thread.
                        addSub().add(RestApi2.get().deleteFile(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<BaseBean>(FolderContentActivity.this) {
                                    @Override
                                    public void onNext(BaseBean bean) {
                                        if (bean.getReturnCode().equals("200")) {
                                            showToast("删除成功");
                                            // Only the deleted row is removed locally; the list is
                                            // not reloaded from the server.
                                            mData.remove(selectPostion);
                                            mFolderContentAdapter.notifyDataSetChanged();
                                        } else {
                                            showToast("" + bean.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        // Turns off a refresh spinner that may still be showing
                                        // from an earlier load.
                                        setRefreshing(swipe, false);
                                    }
                                }));
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the response.
                        dialog.dismiss();
                    }
                }).create();// 创建
    }

    private void initToolBar() {
        // The title comes from the "folderName" extra passed by whoever started this screen.
        mTvTitle.setText(getIntent().getStringExtra("folderName"));
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initEvent() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the whole folder from the server.
                requestList();
            }
        });
    }

    private void initView() {
        folderId = getIntent().getStringExtra("folderId");
        mData = new ArrayList<>();
        mFolderContentAdapter = new FolderContentAdapter(this, mData);
        mManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mManager);
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerview.setAdapter(mFolderContentAdapter);
        mFolderContentAdapter.setOnItemClickListener(this);

        // The first load is delayed 350 ms and started from a Handler on the main thread;
        // TimerTask is used here only as a Runnable.
        Handler handler = new Handler();
        handler.postDelayed(new TimerTask() {
            @Override
            public void run() {
                requestList();
                // The spinner is switched on after the request is sent; the response is delivered
                // later on the main thread, so onCompleted turning it off always comes after this.
                setRefreshing(swipe, true);
            }
        }, 350);
    }

    private void requestList() {
        addSub().add(RestApi2.get().folderFiles(UserLoginInfo.getLogin(mContext).getUser_id(), folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<FolderContentBean>(this) {
                    @Override
                    public void onNext(FolderContentBean baseBean) {
                        // Comparing from the literal side means a null return code goes to the
                        // error toast instead of throwing.
                        if ("200".equals(baseBean.getReturnCode())) {
                            // Clearing first makes each refresh replace the list rather than
                            // append to it.
                            mData.clear();
                            // An empty folder shows the placeholder image and leaves mData empty.
                            if (baseBean.getData().getFiles().size() == 0) {
                                imgNoData.setVisibility(View.VISIBLE);
                            } else {
                                imgNoData.setVisibility(View.GONE);
                                mData.addAll(baseBean.getData().getFiles());
                                // The entities tagged here are the same objects just added to
                                // mData, so setting their type after addAll still changes the
                                // displayed rows.
                                for (int i = 0; i < baseBean.getData().getFiles().size(); i++) {
                                    FolderContentBean.DataEntity.FilesEntity entity = baseBean.getData().getFiles().get(i);
                                    // Drops the first character and lowercases, e.g. ".DOCX"
                                    // becomes "docx", which then matches the word branch.
                                    String end = entity.getFile().getFileExtension().substring(1).toLowerCase();
                                    // Video and image are checked first using the full extension;
                                    // an extension matching none of these branches keeps whatever
                                    // fileType the server sent.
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
                            }
                            mFolderContentAdapter.notifyDataSetChanged();
                        } else {
                            showToast("" + baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setRefreshing(swipe, false);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 100 and result code 20 triggers a reload; any other
        // result is ignored.
        if (requestCode == 100 && resultCode == 20) {
            requestList();
            setRefreshing(swipe, true);
        }
    }

    //初始化弹出框重命名
    public void initPopup() {
        // The popup layout is inflated without a parent, so it is sized only by the PopupWindow it
        // is placed in.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.dialog_new_file, null, false);
        // Full-screen width and height so the popup covers the list behind it.
        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus is needed for the EditText inside the popup to receive typing and show the
        // keyboard.
        mPopupWindow.setFocusable(true);

        Button btnCancel = popupWindow_view.findViewById(R.id.btn_cancel);
        Button btnCommit = popupWindow_view.findViewById(R.id.btn_commit);
        tvTitle = popupWindow_view.findViewById(R.id.tv_title);
        etContent = popupWindow_view.findViewById(R.id.ed_name);
        ImageView mIvDelete = popupWindow_view.findViewById(R.id.iv_delete);

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon only empties the field; it does not close the popup.
                etContent.setText("");
            }
        });
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断文件名称不是空的
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请输入文件名称");
                } else {
                    // The row object is captured when the button is pressed, so the response
                    // renames that object even if selectPostion changes while the request is in
                    // flight.
                    final FolderContentBean.DataEntity.FilesEntity entity = mData.get(selectPostion);
                    addSub().add(RestApi2.get().updateFileName(entity.getFolderFileId(), etContent.getText().toString(), UserLoginInfo.getLogin(mContext).getUser_id())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<BaseBean>(FolderContentActivity.this) {
                                @Override
                                public void onNext(BaseBean baseBean) {
                                    if ("200".equals(baseBean.getReturnCode())) {
                                        showToast("修改成功");
                                        // The keyboard is hidden before dismissing, so it does not
                                        // stay open over the list.
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                                        // Only the local copy's display name is updated; the list
                                        // is not reloaded, so other fields stay as last fetched.
                                        entity.setShowFileName(etContent.getText().toString());
                                        mFolderContentAdapter.notifyDataSetChanged();
                                        mPopupWindow.dismiss();
                                    } else {
                                        showToast("" + baseBean.getMsg());
                                    }
                                }
                            }));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Returns true at the first suffix in fileEndings that checkItsEnd ends with, e.g. ".pdf"
     * against {".doc", ".pdf"} gives true; an empty array gives false, and the match is
     * case-sensitive.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        boolean flag = false;
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing, and the separator appended to
     * the base stops a sibling such as "/x/files" from matching folder "/x/file".
     */
    private boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Called on a worker thread; returns the saved file or null and also stores that result in
     * currentPath, which openFile reads afterwards.
     */
    public File onDowload(String urlStr, String name, String end) {
        String path = "file";
        String fileName = name;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        // Reset first so a failure at any step leaves currentPath null and openFile reports that
        // it cannot open the file.
        currentPath = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            String currentPathStr = Environment.getExternalStorageDirectory() + "";
            // The server extension is appended directly to the display name, e.g. name "notes" and
            // end ".pdf" give <external storage>/file/notes.pdf.
            currentPath = new File(currentPathStr + "/" + path + "/" + fileName + end);
            // A display name containing ".." could resolve outside the download folder, e.g.
            // "../a" canonicalises to a path beside "file" rather than inside it, so such names
            // are refused with null.
            if (!isInsideFolder(new File(currentPathStr + "/" + path), currentPath)) {
                currentPath = null;
                return null;
            }
            inputStream = urlConnection.getInputStream();

            // A file already saved under the same name is reused without downloading, so two
            // server files with the same name and extension share one local copy.
            if (currentPath.exists()) {
                System.out.println("exits");
                return currentPath;
            } else {//不存在时
                // mkdir creates only the last directory level, which is enough because external
                // storage itself already exists.
                new File(currentPathStr + "/" + path).mkdir();//创建该文件夹

                // Data goes to a ".part" file and is renamed only when complete, so an interrupted
                // download never sits under the final name where the exists check above would
                // treat it as finished.
                File tempPath = new File(currentPath.getPath() + ".part");
                tempPath.createNewFile();//生成该文件

                outputStream = new FileOutputStream(tempPath);//打开一个输出
                byte[] buffer = new byte[1024];
                int len;

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // If the rename fails, null is returned, as for any other failure.
                if (!tempPath.renameTo(currentPath)) {
                    currentPath = null;
                }
                return currentPath;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // After an I/O error, currentPath is kept only if a complete file already exists under
            // the final name.
            if (currentPath != null && !currentPath.exists())
                currentPath = null;
        } finally {
            // Closing here covers the early returns and the exception paths; the streams were
            // already closed on the normal path.
            try {
                if (outputStream != null)
                    outputStream.close();
                System.out.println("success");
            } catch (IOException e) {
                System.out.println("fail");
                e.printStackTrace();
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Releases the connection on every path, including the early returns.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread even
     * though the messages are sent from the download thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is sent before the download starts and turns on the loading indicator.
                case 0:
                    setLoading(true);
                    break;
                // Message 1 is sent after onDowload returns, whether or not it succeeded; openFile
                // tells the two cases apart by currentPath.
                case 1:
                    openFile();
                    break;
            }
        }
    };

    /**
     * Written by onDowload on the worker thread and read by openFile on the main thread after
     * message 1.
     */
    private File currentPath;

    public void openFile() {
        if (currentPath != null) {
            // The media scanner broadcast lets galleries and players see the new file before a
            // viewer is launched.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(currentPath);
            intent.setData(uri);
            sendBroadcast(intent);

            // The row's extension is what is matched against the resource suffix arrays, not the
            // saved file's name.
            String fileName = mData.get(selectPostion).getFile().getFileExtension();
            // The first matching category wins, so an extension listed in two arrays opens with
            // the earlier branch's intent.
            if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingImage))) {
                intent = OpenFile.getImageFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingWebText))) {
                intent = OpenFile.getHtmlFileIntent(currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPackage))) {
                intent = OpenFile.getZipFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileApkPackage))) {
                intent = OpenFile.getApkFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingAudio))) {
                intent = OpenFile.getAudioFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingVideo))) {
                intent = OpenFile.getVideoFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingText))) {
                intent = OpenFile.getTextFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPdf))) {
                intent = OpenFile.getPdfFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingWord))) {
                intent = OpenFile.getWordFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingExcel))) {
                intent = OpenFile.getExcelFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingPPT))) {
                intent = OpenFile.getPPTFileIntent(mContext, currentPath);
                startFileIntent(intent);
            } else {
                // Reached when the extension matches none of the arrays.
                showToast("无法打开，请安装相应的软件！");
            }
        } else {
            showToast("对不起，这不是文件！");
        }
        // Runs on every branch, so the indicator shown by message 0 is always turned off.
        setLoading(false);
    }

    /**
     * Turns a missing viewer app into a toast instead of a crash.
     */
    private void startFileIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开，请安装相应的软件！");
        }
    }

    @Override
    public void onItemClick(final int position) {
        selectPostion = position;
        final FolderContentBean.DataEntity.FilesEntity entity = mData.get(position);
        // The download blocks on network I/O, so it runs on a new thread and reports back only
        // through mHandler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                onDowload(entity.getFile().getRelativePath(), entity.getShowFileName(), entity.getFile().getFileExtension());
                mHandler.sendEmptyMessage(1);
            }
        }).start();

        // Sent at once, alongside the download and without waiting for it to finish or succeed.
        integralRequest();
    }

    private void integralRequest() {
        addSub().add(RestApi2.get().downloadFile(UserLoginInfo.getLogin(mContext).getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A successful response is silent; only a non-200 response is shown to the
                        // user.
                        if (!"200".equals(baseBean.getReturnCode())) {
                            showToast("" + baseBean.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onRenameClick(int position) {
        selectPostion = position;
        // The popup is built once, on first use, and reused for every later rename.
        if (mPopupWindow == null) {
            initPopup();
        }

        tvTitle.setText("重命名");
        // The field is cleared on every open, so the previous rename text is not shown.
        etContent.setText("");

        // Guards against showing the popup twice if the rename button is tapped again while it is
        // open.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mAppbar, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void onDeleteClick(int position) {
        selectPostion = position;
        // The delete dialog is built once, on first use; selectPostion is set first so the dialog
        // acts on this row.
        if (mAlertDialog == null) {
            initDialog();
        }
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    @Override
    public void onShareClick(int position) {
        Intent intent = new Intent(this, ShareFileAct.class);
        // The share screen takes a RootFilesBean entry, so this row's fields are copied into one,
        // with the folder entry id going into setId.
        RootFilesBean.DataEntity.FilesEntity files = new RootFilesBean.DataEntity.FilesEntity();
        FolderContentBean.DataEntity.FilesEntity file = mData.get(position);

        files.setFileType(file.getFileType());
        files.setName(file.getShowFileName());
        files.setFileSize(file.getFile().getFileSize());
        files.setFileId(file.getFile().getFileId());
        files.setId(file.getFolderFileId());
        files.setFileExtension(file.getFile().getFileExtension());
        files.setRelativePath(file.getFile().getRelativePath());

        intent.putExtra("file", files);
        startActivity(intent);
    }
}
