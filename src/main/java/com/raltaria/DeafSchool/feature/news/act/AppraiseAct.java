/*
 * Screen where a user rates a repair, writes a comment and attaches photos, then posts the
 * evaluation for the repair id taken from the intent. Photos picked in the gallery appear in a
 * three-column grid backed by mList and are uploaded straight away in one multipart request; the
 * ids the server returns go into mFileIds. The send button posts only when the text is non-empty
 * and every listed photo has an id. It sends the member id, text, star score and photo ids as
 * JSON. After a successful post the screen closes one second later and sends a repair_ok event on
 * RxBus.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.FileBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.GridPhotoAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;
import com.raltaria.DeafSchool.utils.view.RatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

//发表评价页面
public class AppraiseAct extends BaseActivity {

    private static final String TAG = "AppraiseAct";
    /**
     * ButterKnife.bind in onCreate fills these bound fields, so they stay null until
     * setContentView and bind have run.
     */
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.ratingbar_star)
    RatingBar mRatingbarStar;
    @BindView(R.id.edit_appraise)
    EditText mEditAppraise;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_send_apprise)
    TextView mTvSendApprise;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_words)
    TextView mTvWords;

    /**
     * Star score sent as Score. It starts at 5 to match setStar(5), and the rating listener
     * updates it with a truncating cast, so 3.5 stars becomes 3.
     */
    private int mRatingCount = 5;
    private GridLayoutManager mLayoutManager;
    private GridPhotoAdapter mAdapter;
    /**
     * Local paths of the picked photos. This same list is the GridPhotoAdapter's data, and a click
     * at position equal to its size is treated as the add cell.
     */
    private ArrayList<String> mList;
    /**
     * Server ids of the uploaded photos, sent as FilesId. Each successful upload inserts its ids
     * at the front, in the same order as the photos in mList.
     */
    private ArrayList<String> mFileIds = new ArrayList<>();
    /**
     * Value of the repairId intent extra, passed to sendEvaluate. It is null when the extra is
     * absent.
     */
    private String mRepairId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_appraise);
        // Must follow setContentView so the bound ids resolve against the inflated layout.
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("评价");
        mRepairId = getIntent().getStringExtra("repairId");
        initEvent();
    }

    /**
     * Sets up the word counter, the photo grid with its add and delete clicks, the rating bar and
     * the send button. It is called once from onCreate, after binding.
     */
    private void initEvent() {
        mEditAppraise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before an edit. When characters are about to be replaced it shows 140 minus
                // the old length; onTextChanged overwrites this right after with the new length.
                if (count > 0) {
                    mTvWords.setText((140 - s.length()) + "/140");
                } else {
                    mTvWords.setText("0/140");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows 140 minus its length, so 25 characters shows 115/140.
                // An empty field shows 0/140.
                if (count > 0) {
                    mTvWords.setText((140 - s.length()) + "/140");
                } else if (s.length() > 0) {
                    mTvWords.setText((140 - s.length()) + "/140");
                } else {
                    mTvWords.setText("0/140");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The same list instance goes to the adapter, so changes made to mList show in the grid
        // once notifyDataSetChanged is called.
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(mLayoutManager = new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter = new GridPhotoAdapter(mList, this));
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.iv:
                        // Only the cell after the last photo opens the album; clicks on photo
                        // cells do nothing here.
                        if (pos == mList.size()) {
                            if (ContextCompat.checkSelfPermission(AppraiseAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 1 is the one onRequestPermissionsResult checks; it
                                // opens the album once permission is granted.
                                ActivityCompat.requestPermissions(AppraiseAct.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                openAlbum();
                            }
                        }
                        break;
                    case R.id.iv_delete:
                        // Removes the photo and, when an id exists at the same index, that id too.
                        // The size check skips the id when there are fewer ids than photos, for
                        // example while an upload is pending or after one failed.
                        mList.remove(pos);
                        if (pos < mFileIds.size()) {
                            mFileIds.remove(pos);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        mRatingbarStar.setmClickable(false);
        mRatingbarStar.setIsClick(true);
        // Starts at five stars, matching the initial mRatingCount.
        mRatingbarStar.setStar(5);
        mRatingbarStar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                mRatingCount = (int) RatingCount;
            }
        });
        mTvSendApprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApprise();
            }
        });
    }

    //发表评价
    private void sendApprise() {
        // Trimmed, so text made only of whitespace counts as empty and is rejected.
        String content = mEditAppraise.getText().toString().trim();
        // The comment text is checked first, then that at least one photo exists, each with an
        // uploaded id. Nothing is sent unless both are present.
        if (TextUtils.isEmpty(content)) {
            showToast("说说您对维修情况的满意情况吧。");
        } else if (mList.size() == 0 || mFileIds.size() != mList.size()) {
            showToast("请选择上传照片");
        } else {
            setLoading(true);
            Map<String, Object> map = new HashMap<>();
            // getLogin must return a logged-in user here; its user_id is sent as MemberId.
            map.put("MemberId", UserLoginInfo.getLogin(this).getUser_id());
            map.put("Content", content);
            map.put("Score", mRatingCount);
            // Gson writes the id list as a JSON array of strings.
            map.put("FilesId", mFileIds);
            // Gson turns the map into a JSON object, for example
            // {"Content":"good","Score":4,"FilesId":["a","b"],"MemberId":...}, with keys in
            // HashMap order.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
            // The subscription is tracked through addSub. Results are observed on the main thread
            // because onNext shows toasts and finishes the activity.
            addSub().add(RestApi2.get().sendEvaluate(mRepairId, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Only return code "200" counts as success. Any other code shows the
                            // server's message and leaves the screen open, so the user can send
                            // again.
                            if (baseBean.getReturnCode().equals("200")) {
                                showToast("发表成功");
                                // The Handler is made on the main thread, since onNext runs there,
                                // so the delayed runnable runs there too and the screen closes one
                                // second after the toast.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        // RxBus subscribers receive a BusBean carrying repair_ok
                                        // once this screen finishes.
                                        RxBus.get().send(new BusBean("repair_ok"));
                                    }
                                }, 1000);
                            } else {
                                showToast(baseBean.getMsg());
                            }
                        }
                    }));
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // Opens a multi-select image picker capped at 3 images per pick, with Glide as its image
        // loader. onEvent receives the chosen images and starts their upload.
        RxGalleryFinal.with(this).
                image().
                multiple()
                .maxSize(3)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultSubscriber<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // All picked files go into a single multipart request, each as a part
                        // named photo that carries its file name.
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                            String s = imageMultipleResultEvent.getResult().get(i).getOriginalPath();
                            File file = new File(s);
                            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            builder.addFormDataPart("photo", file.getName(), body);
                            // Each path is inserted at index i, so a new batch sits ahead of older
                            // photos in pick order. For example, an old [A] plus picks [B, C]
                            // gives [B, C, A].
                            mList.add(i, s);
                        }
                        // The grid refreshes before the upload ends, so the photos appear while
                        // their ids are still missing. The size check in sendApprise blocks
                        // sending until the ids arrive.
                        mAdapter.notifyDataSetChanged();
                        addSub().add(RestApi2.get().upLoadFile(builder.build())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<FileBean>(AppraiseAct.this) {
                                    @Override
                                    public void onNext(FileBean fileBean) {
                                        // On any code other than "200" no ids are added, so these
                                        // photos stay in mList without ids and the size check
                                        // keeps sending blocked.
                                        if (fileBean.getReturnCode().equals("200")) {
                                            // Ids from this upload go ahead of any earlier ones, in
                                            // the order the server returns them, matching mList.
                                            for (int i = 0; i < fileBean.getData().size(); i++) {
                                                mFileIds.add(i, fileBean.getData().get(i).getId());
                                            }
                                        } else {
                                            showToast(fileBean.getMsg());
                                        }
                                    }
                                }));
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                }).openGallery();
        // Set on the shared RxGalleryListener instance after the gallery opens. Only the limit
        // callback does anything, showing a toast with the maxSize it receives, which is 3 here.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(new IMultiImageCheckedListener() {
            @Override
            public void selectedImg(Object t, boolean isChecked) {

            }

            @Override
            public void selectedImgMax(Object t, boolean isChecked, int maxSize) {
                showToast("你最多只能选择" + maxSize + "张图片");
            }
        });
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 1 from the add-photo click. An empty grantResults, which
        // happens when the request is interrupted, is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            // Granted opens the album straight away; denied shows a toast and opens nothing.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showToast("应用无法获取打开相册权限，请先在应用管理中允许然后再操作！");
            }
        }
    }
}
