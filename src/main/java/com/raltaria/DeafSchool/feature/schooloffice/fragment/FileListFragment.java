/*
 * Shows a user's root-level school-office files and folders in a refreshable, searchable list and
 * handles the actions on each entry. requestList loads the list from RestApi2 into mData, which
 * the adapter shares, and classifies each file by extension. The adapter callbacks set
 * selectPostion before they open the shared popup (type 0 creates a folder, type 1 renames), show
 * the delete dialog, or start a download. A download runs on a worker thread that stores its
 * result in currentPath and then signals mHandler, which opens the file on the main thread.
 * EventBus refresh events and results from the move screen reload the list.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.FileRefreshEvent;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.act.FolderContentActivity;
import com.raltaria.DeafSchool.feature.schooloffice.act.MoveFileAct;
import com.raltaria.DeafSchool.feature.schooloffice.act.ShareFileAct;
import com.raltaria.DeafSchool.feature.schooloffice.ada.FileListAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.bean.CreateFolderBean;
import com.raltaria.DeafSchool.feature.schooloffice.bean.RootFilesBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileListFragment extends BaseFragment
    implements View.OnLayoutChangeListener, FileListAdapter.onItemClickListener {

  /**
   * Entries with type 2 are handled as folders and all other types as files throughout this class.
   */
  @BindView(R.id.recyclerview) RecyclerView mRecyclerview;
  @BindView(R.id.btn_file_new) Button mBtnFileNew;
  @BindView(R.id.btn_file_move) Button mBtnFileMove;
  @BindView(R.id.ll_no_data) LinearLayout mLlNoData;
  @BindView(R.id.swipe) SwipeRefreshLayout swipe;
  @BindView(R.id.et_search) IconCenterEditText etSearch;//搜索EditText
  @BindView(R.id.img_no_data) ImageView imgNoData;
  private FileListAdapter mFileListAdapter;
  /**
   * The same list instance is handed to the adapter in initView, so it must only be changed in
   * place (clear, addAll, remove); assigning a new list would leave the adapter showing the old
   * one.
   */
  private List<RootFilesBean.DataEntity.FilesEntity> mData;
  private int mEditTextSlidLen = 0;
  private LinearLayoutManager mManager;
  private AlertDialog mAlertDialog;
  private PopupWindow mPopupWindow;
  /**
   * Set by the rename, delete and file-click callbacks before the popup, dialog or download reads
   * it. The handlers index mData with it when they run, so it must still point at the intended
   * entry at that moment.
   */
  private int selectPostion;//选中的pos
  private TextView tvTitle;
  private EditText etContent;
  /**
   * 0 means the popup's commit button creates a folder and 1 means it renames the entry at
   * selectPostion; the callbacks set it just before showing the popup.
   */
  private int type;//新建文件夹 重命名
  /**
   * Written by onDowload on the worker thread and read by openFile on the main thread; null tells
   * openFile the download produced no file.
   */
  private File currentPath;
  /**
   * Sent with every list request; an empty string asks for the unfiltered list.
   */
  private String keyword = "";

  public static Fragment getInstance() {
    return new FileListFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A null parent with attachToRoot false lets the fragment manager attach the view itself.
    View view = inflater.inflate(R.layout.fra_file_list, null, false);
    ButterKnife.bind(this, view);
    // onCreateView can run again for the same instance when its view is recreated, while onDestroy
    // unregisters only once, so the check stops a second registration, which EventBus would
    // reject.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initView();
    initEvent();

    return view;
  }

  /**
   * Delivered on the main thread, so it can touch the swipe layout and start a reload directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onFileRefreshEvent(FileRefreshEvent event) {
    setRefreshing(swipe, true);
    requestList();
  }

  /**
   * Built once on the first delete and then reused, so the positive button reads selectPostion
   * when it is clicked, not when the dialog is built.
   */
  public void initDialog() {
    mAlertDialog = new AlertDialog.Builder(getActivity()).setTitle("提示")
        .setMessage("确认要删除吗？")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // The entry is captured before the request starts and later removed by identity, so a
            // reload or a new selection during the request cannot remove a different row.
            final RootFilesBean.DataEntity.FilesEntity target = mData.get(selectPostion);
            if (mData.get(selectPostion).getType() == 2) {//删除文件夹
              // Folders are deleted with the member id and folder id, sent as a JSON body.
              Map<String, Object> map = new HashMap<>();
              map.put("MemberId", UserLoginInfo.getLogin(getActivity()).getUser_id());
              map.put("FolderId", mData.get(selectPostion).getId());
              RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                  new Gson().toJson(map));
              addSub().add(RestApi2.get()
                  .deleteFolder(body)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new MyObserver<BaseBean>(FileListFragment.this) {
                    @Override public void onNext(BaseBean bean) {
                      // Only return code "200" counts as success; any other code shows the server
                      // message and keeps the row.
                      if (bean.getReturnCode().equals("200")) {
                        showToast("删除成功");
                        mData.remove(target);
                        mFileListAdapter.notifyDataSetChanged();
                      } else {
                        showToast(bean.getMsg() + "");
                      }
                    }

                    @Override public void onCompleted() {
                      super.onCompleted();
                      setRefreshing(swipe, false);
                    }
                  }));
            } else {
              // Files are deleted with the member id, the underlying FileId and the entry's own id
              // as FolderFileId.
              Map<String, Object> map = new HashMap<>();
              map.put("MemberId", UserLoginInfo.getLogin(getActivity()).getUser_id());
              map.put("FileId", mData.get(selectPostion).getFileId());
              map.put("FolderFileId", mData.get(selectPostion).getId());
              RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                  new Gson().toJson(map));
              addSub().add(RestApi2.get()
                  .deleteFile(body)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new MyObserver<BaseBean>(FileListFragment.this) {
                    @Override public void onNext(BaseBean bean) {
                      if (bean.getReturnCode().equals("200")) {
                        showToast("删除成功");
                        mData.remove(target);
                        mFileListAdapter.notifyDataSetChanged();
                      } else {
                        showToast(bean.getMsg() + "");
                      }
                    }

                    @Override public void onCompleted() {
                      super.onCompleted();
                      setRefreshing(swipe, false);
                    }
                  }));
            }

            // The dialog is dismissed right away; the result of the request arrives later as a
            // toast.
            dialog.dismiss();
          }
        })
        .create();
  }

  private void initEvent() {
    swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Pull-to-refresh clears any search term, so it always brings back the full list.
        keyword = "";
        requestList();
      }
    });
    etSearch.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-up of Enter is handled, so one press triggers at most one search rather
        // than two.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)
            && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
          InputMethodManager imm =
              (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
          keyword = etSearch.getText().toString();
          // An empty search only shows a toast. keyword is still updated to the empty string, so
          // the next refresh is unfiltered.
          if (TextUtils.isEmpty(keyword)) {
            showToast("请输入关键字");
          } else {
            setRefreshing(swipe, true);
            requestList();
          }
        }
        // Returning false leaves the key event unconsumed, so the EditText's own handling still
        // runs.
        return false;
      }
    });
  }

  @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // A change in height of more than a third of the screen is taken as the soft keyboard opening
    // or closing. For example, on a 1920-pixel screen keyHeight is 640, and a bottom going from
    // 1800 to 1000 (a drop of 800) counts as the keyboard showing.
    int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
    // Zero values are skipped because they come from the first layout pass, before the view has a
    // real size.
    if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight))) {
      etSearch.animate().setDuration(500).translationX(0).start();
    } else if (oldBottom != 0
        && bottom != 0
        && (bottom - oldBottom > keyHeight)
        && etSearch.getText().toString().trim().length() < 1) {
      // The search box slides back only when the keyboard closes and the box holds no non-blank
      // text, so a typed query stays in place.
      etSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
    }
  }

  private void initView() {
    mData = new ArrayList<>();
    mFileListAdapter = new FileListAdapter(getActivity(), mData);
    mManager = new LinearLayoutManager(getActivity());
    mRecyclerview.setLayoutManager(mManager);
    mRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
    mRecyclerview.setAdapter(mFileListAdapter);
    mFileListAdapter.setOnItemClickListener(this);
    // The first load is posted 350 ms later instead of running inline. TimerTask is used here only
    // as a Runnable, and the Handler runs it on the main thread.
    new Handler().postDelayed(new TimerTask() {
      @Override public void run() {
        requestList();
        setRefreshing(swipe, true);
      }
    }, 350);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreateView.
    EventBus.getDefault().unregister(this);
  }

  private void requestList() {
    addSub().add(RestApi2.get()
        .rootFiles(UserLoginInfo.getLogin(mContext).getUser_id(), keyword)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<RootFilesBean>(FileListFragment.this) {
          @Override public void onNext(RootFilesBean bean) {
            // Any code other than "200" leaves mData and the no-data view unchanged and only shows
            // the message.
            if (bean.getReturnCode().equals("200")) {
              // The list is cleared before the empty check, so an empty result also empties the
              // adapter and shows the no-data view.
              mData.clear();
              if (bean.getData().getFiles().size() == 0) {
                mLlNoData.setVisibility(View.VISIBLE);
              } else {
                mLlNoData.setVisibility(View.GONE);
                mData.addAll(bean.getData().getFiles());
                for (int i = 0; i < bean.getData().getFiles().size(); i++) {
                  RootFilesBean.DataEntity.FilesEntity entity = bean.getData().getFiles().get(i);
                  // Only type 1 entries get a file type. Folders and other types keep whatever
                  // value the server sent.
                  if (entity.getType() == 1) {
                    // substring(1) drops the first character, so an extension such as ".DOCX"
                    // becomes "docx" and is classed as "word". An empty or null extension gives ""
                    // and matches none of the named types.
                    String end = TextUtils.isEmpty(entity.getFileExtension()) ? ""
                        : entity.getFileExtension().substring(1).toLowerCase();//文件名后缀 (小写)
                    // Video and image checks run first and receive the full extension string. An
                    // extension that both they and a later branch would match is therefore classed
                    // as video or image.
                    if (MediaFile.isVideoFileType(entity.getFileExtension())) {//视频
                      entity.setFileType("video");
                    } else if (MediaFile.isImageFileType(entity.getFileExtension())) {//图片
                      entity.setFileType("image");
                    } else if ("apk".equals(end)) {//可安装
                      entity.setFileType("apk");
                    } else if ("docx".equals(end) || "doc".equals(end)) {//word文档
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
              }

              // A single full notify after the loop, so the adapter sees the file types set above.
              mFileListAdapter.notifyDataSetChanged();
            } else {
              showToast(bean.getMsg() + "");
            }
          }

          @Override public void onCompleted() {
            super.onCompleted();
            setRefreshing(swipe, false);
          }
        }));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 100 is the request code used to launch MoveFileAct. The list is reloaded only when that
    // screen returns result code 20.
    if (requestCode == 100 && resultCode == 20) {
      requestList();
      setRefreshing(swipe, true);
    }
  }

  @OnClick({ R.id.btn_file_new, R.id.btn_file_move }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_file_new://新建操作
        if (mPopupWindow == null) {
          initPopup();
        }
        // The popup is shared with rename, so the mode, title and text are reset each time before
        // it is shown.
        type = 0;
        tvTitle.setText("新建文件夹");
        etContent.setText("");
        if (!mPopupWindow.isShowing()) {
          mPopupWindow.showAtLocation(mBtnFileMove, Gravity.TOP, 0, 0);
        }
        break;
      case R.id.btn_file_move://移动操作
        // Every entry that is not type 2 is sent as a file, and each type 2 entry as a folder.
        ArrayList<RootFilesBean.DataEntity.FilesEntity> files = new ArrayList<>();
        ArrayList<RootFilesBean.DataEntity.FilesEntity> folders = new ArrayList<>();
        for (RootFilesBean.DataEntity.FilesEntity entity : mData) {
          if (entity.getType() == 2) {
            folders.add(entity);
          } else {
            files.add(entity);
          }
        }

        Intent intent = new Intent(getActivity(), MoveFileAct.class);
        intent.putParcelableArrayListExtra("file", files);
        intent.putParcelableArrayListExtra("folder", folders);
        startActivityForResult(intent, 100);
        break;
    }
  }

  /**
   * 新建文件夹，重命名
   */
  public void initPopup() {

    // Called lazily the first time the popup is needed. It also creates tvTitle and etContent,
    // which the callers use right after this call.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_file, null);
    mPopupWindow = new PopupWindow(view,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // The popup must be focusable so its EditText can take keyboard input.
    mPopupWindow.setFocusable(true);

    Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
    Button btnCommit = (Button) view.findViewById(R.id.btn_commit);
    tvTitle = (TextView) view.findViewById(R.id.tv_title);
    etContent = (EditText) view.findViewById(R.id.ed_name);
    ImageView mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);//删除编辑框
    mIvDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        etContent.setText("");
      }
    });
    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    // PopupWindow keeps a single soft-input mode, so this call replaces the one set just before
    // it.
    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    btnCommit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (type == 0) {//新建文件夹
          if (TextUtils.isEmpty(etContent.getText().toString())) {
            showToast("请输入文件夹名称");
          } else {
            // The new folder is created from the member id and the typed name. On success the
            // whole list is reloaded rather than the row being added locally.
            addSub().add(RestApi2.get()
                .createFolder(UserLoginInfo.getLogin(FileListFragment.this.mContext).getUser_id(),
                    etContent.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<CreateFolderBean>(FileListFragment.this) {
                  @Override public void onNext(CreateFolderBean createFolderBean) {
                    if ("200".equals(createFolderBean.getReturnCode())) {
                      showToast("创建成功");
                      //隐藏键盘
                      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                          Context.INPUT_METHOD_SERVICE);
                      imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                      setRefreshing(swipe, true);
                      requestList();
                      mPopupWindow.dismiss();
                    } else {
                      showToast(createFolderBean.getMsg() + "");
                    }
                  }
                }));
          }
        } else if (type == 1) {//重命名
          if (TextUtils.isEmpty(etContent.getText().toString())) {
            showToast("请输入文件名称");
          } else {
            // Taken from selectPostion when commit is clicked; the request then works on this
            // captured entry even if the list changes.
            final RootFilesBean.DataEntity.FilesEntity entity = mData.get(selectPostion);
            // Folders and files are renamed through different endpoints. Both send the entry's id,
            // the new name and the member id.
            if (entity.getType() == 2) {//文件夹
              addSub().add(RestApi2.get()
                  .updateFolder(entity.getId(), etContent.getText().toString(),
                      UserLoginInfo.getLogin(mContext).getUser_id())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new MyObserver<BaseBean>(FileListFragment.this) {
                    @Override public void onNext(BaseBean baseBean) {
                      if ("200".equals(baseBean.getReturnCode())) {
                        showToast("修改成功");

                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);

                        // The new name is read from the box again when the response arrives, and
                        // only the local entry is updated; no reload follows.
                        entity.setName(etContent.getText().toString());
                        mFileListAdapter.notifyDataSetChanged();

                        mPopupWindow.dismiss();
                      } else {
                        showToast(baseBean.getMsg() + "");
                      }
                    }
                  }));
            } else {
              addSub().add(RestApi2.get()
                  .updateFileName(entity.getId(), etContent.getText().toString(),
                      UserLoginInfo.getLogin(mContext).getUser_id())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new MyObserver<BaseBean>(FileListFragment.this) {
                    @Override public void onNext(BaseBean baseBean) {
                      if ("200".equals(baseBean.getReturnCode())) {
                        showToast("修改成功");

                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);

                        entity.setName(etContent.getText().toString());
                        mFileListAdapter.notifyDataSetChanged();
                        mPopupWindow.dismiss();
                      } else {
                        showToast(baseBean.getMsg() + "");
                      }
                    }
                  }));
            }
          }
        }
      }
    });
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        mPopupWindow.dismiss();
      }
    });
  }

  /**
   * Returns true at the first suffix that checkItsEnd ends with, and false for an empty array. It
   * matches case-sensitively, because String.endsWith does.
   */
  private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
    boolean found = false;
    for (String aEnd : fileEndings) {
      if (checkItsEnd.endsWith(aEnd)) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Created on the fragment's thread, so it brings the worker's signals back to the main thread.
   * Message 0 shows the loading view and message 1 opens the downloaded file.
   */
  Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          openFile();
          break;
        case 0:
          setLoading(true);
          break;
        default:
          break;
      }
    }
  };

  /**
   * 下载文件
   */
  public File onDowload(String urlStr, String name, String end) {
    OutputStream outStream = null;
    InputStream inStream = null;
    HttpURLConnection conn = null;
    String filename = null;
    // Reset first, so any early failure leaves null for openFile to report.
    currentPath = null;
    String folder = "file";
    filename = name;
    try {
      URL url = new URL(urlStr);
      conn = (HttpURLConnection) url.openConnection();
      // The target is <external storage>/file/<name><end>, where end is the extension as the
      // server gives it.
      String SDCard = Environment.getExternalStorageDirectory() + "";
      String pathName = SDCard + "/" + folder + "/" + filename + end;

      currentPath = new File(pathName);
      File folderDir = new File(SDCard + "/" + folder);
      // A name whose canonical path does not resolve inside the "file" folder, for example one
      // containing "../", gets no file and returns null.
      if (!currentPath.getCanonicalPath()
          .startsWith(folderDir.getCanonicalPath() + File.separator)) {
        currentPath = null;
        return null;
      }
      inStream = conn.getInputStream();
      // An existing file with the same name is returned as it is, without downloading again.
      if (currentPath.exists()) {
        System.out.println("exits");
        return currentPath;
      } else {
        //检测文件夹是否存在，不存在，则创建
        File savepath = null;
        String sdCardDir = Environment.getExternalStorageDirectory()
            + "/"
            + folder;
        savepath = new File(sdCardDir);
        // mkdir creates only the "file" directory itself; its result is not checked, and
        // createNewFile on the next line fails if the directory is still missing.
        savepath.mkdir();
        currentPath.createNewFile();
        outStream = new FileOutputStream(currentPath);
      }

      // Copies the response in 1024-byte chunks; read returns -1 at the end of the stream.
      byte[] buffer = new byte[1024];
      int len;
      while ((len = inStream.read(buffer)) != -1) {

        outStream.write(buffer, 0, len);
      }

      outStream.flush();
      inStream.close();

      return currentPath;
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      // A non-null output stream means the file was already created, so a failure during the copy
      // deletes the partial file and clears currentPath.
      if (outStream != null) {
        currentPath.delete();
        currentPath = null;
      }
    } finally {
      try {
        if (outStream != null) {
          outStream.close();
        }
        System.out.println("success");
      } catch (IOException e) {
        System.out.println("fail");
        e.printStackTrace();
      }
      try {
        if (inStream != null) {
          inStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
    return null;
  }

  /**
   * First broadcasts a media scan for the file. It then tries each category of extension in the
   * order below, and the first array whose suffix matches picks the intent.
   */
  public void openFile() {
    if (currentPath != null) {
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.fromFile(currentPath);
      intent.setData(uri);
      getActivity().sendBroadcast(intent);

      // The extension is read from the entry at selectPostion, not from the downloaded file, so it
      // must still be the clicked entry.
      String fileName = mData.get(selectPostion).getFileExtension();
      if (checkEndsWithInStringArray(fileName, getResources().getStringArray(R.array.fileEndingImage))) {
        intent = OpenFile.getImageFileIntent(mContext,currentPath);
        startFileIntent(intent);

      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingWebText))) {
        intent = OpenFile.getHtmlFileIntent(currentPath);
        startFileIntent(intent);

      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingPackage))) {
        startFileIntent(OpenFile.getZipFileIntent(mContext,currentPath));
      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileApkPackage))) {
        intent = OpenFile.getApkFileIntent(mContext, currentPath);
        startFileIntent(intent);
      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingAudio))) {
        intent = OpenFile.getAudioFileIntent(mContext,currentPath);
        startFileIntent(intent);

      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingVideo))) {
        intent = OpenFile.getVideoFileIntent(mContext,currentPath);
        startFileIntent(intent);
      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingText))) {
        intent = OpenFile.getTextFileIntent(mContext,currentPath);
        startFileIntent(intent);
      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingPdf))) {
        intent = OpenFile.getPdfFileIntent(mContext,currentPath);
        startFileIntent(intent);
      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingWord))) {
        intent = OpenFile.getWordFileIntent(mContext,currentPath);
        startFileIntent(intent);
      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingExcel))) {
        intent = OpenFile.getExcelFileIntent(mContext,currentPath);
        startFileIntent(intent);
      } else if (checkEndsWithInStringArray(fileName,
          getResources().getStringArray(R.array.fileEndingPPT))) {
        intent = OpenFile.getPPTFileIntent(mContext,currentPath);
        startFileIntent(intent);
      } else {
        showToast("无法打开，请安装相应的软件！");
      }
    } else {
      showToast("对不起，这不是文件！");
    }
    // Always clears the loading view that message 0 turned on, whatever the outcome.
    setLoading(false);
  }

  /**
   * Turns a missing handler app into a toast instead of a crash.
   */
  private void startFileIntent(Intent intent) {
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      showToast("无法打开，请安装相应的软件！");
    }
  }

  @Override public void onItemClick(final int pos) {
    // Folders open their content screen with the id and name; anything else is downloaded and
    // opened.
    if (mData.get(pos).getType() == 2) {//跳转文件夹内部
      Intent intent = new Intent(getActivity(), FolderContentActivity.class);
      intent.putExtra("folderId", mData.get(pos).getId());
      intent.putExtra("folderName", mData.get(pos).getName());
      startActivity(intent);
    } else {//执行下载
      selectPostion = pos;
      // The network download cannot run on the main thread. Messages 0 and 1 bracket it, so the
      // loading view shows first and openFile runs once onDowload has returned, whether or not it
      // succeeded.
      new Thread(new Runnable() {
        @Override public void run() {
          mHandler.sendEmptyMessage(0);
          onDowload(mData.get(pos).getRelativePath(), mData.get(pos).getName(),
              mData.get(pos).getFileExtension());
          mHandler.sendEmptyMessage(1);
        }
      }).start();
      // Sent as soon as the download thread starts and does not depend on its result. A failure
      // here only shows the server message.
      integralRequest();
    }
  }

  /**
   * 增加积分
   */
  private void integralRequest() {
    addSub().add(RestApi2.get()
        .downloadFile(UserLoginInfo.getLogin(mContext).getUser_id())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MyObserver<BaseBean>(FileListFragment.this) {
          @Override public void onNext(BaseBean baseBean) {
            if (!"200".equals(baseBean.getReturnCode())) {
              showToast(baseBean.getMsg() + "");
            }

          }
        }));
  }

  @Override public void onRenameClick(int pos) {//重命名
    selectPostion = pos;
    if (mPopupWindow == null) {
      initPopup();
    }
    type = 1;
    tvTitle.setText("重命名");
    // The box starts empty instead of holding the current name.
    etContent.setText("");
    if (!mPopupWindow.isShowing()) {
      mPopupWindow.showAtLocation(mBtnFileMove, Gravity.TOP, 0, 0);
    }
  }

  @Override public void onDeleteClick(int pos) {
    // Must be set before the dialog shows, because its positive button reads selectPostion when
    // clicked.
    selectPostion = pos;

    if (mAlertDialog == null) {
      initDialog();
    }
    if (!mAlertDialog.isShowing()) {//弹出dialog
      mAlertDialog.show();
    }
  }

  @Override public void onShareClick(int pos) {
    Intent intent = new Intent(getActivity(), ShareFileAct.class);
    // Passes the entry itself as an extra; the same entry type is also sent in Parcelable lists to
    // MoveFileAct.
    intent.putExtra("file", mData.get(pos));
    startActivity(intent);
  }
}
