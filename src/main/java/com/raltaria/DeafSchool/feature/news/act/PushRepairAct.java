/*
 * Collects and submits an equipment repair request. The form has a location, department, item,
 * phone and remark, plus a chosen repairman and at least one photo. Photos are uploaded as soon as
 * they are picked, and the returned file ids are kept in mFileIds, index for index with the local
 * paths in mList. sendRepaire then sends those ids as FilesId inside a JSON body with the form
 * fields. The requester starts as the logged-in user and can be swapped by tapping the avatar
 * (request 100). The repairman is chosen through RepairManAct (request 200), and onActivityResult
 * applies both results. After a successful submit the screen finishes one second later and posts
 * "repair_ok" on the bus.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.Manifest;
import android.content.Intent;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.FileBean;
import com.raltaria.DeafSchool.bean.Peoplebean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.ada.GridPhotoAdapter;
import com.raltaria.DeafSchool.feature.news.bean.AllLinkmanBean;
import com.raltaria.DeafSchool.feature.schooloffice.act.ChooseDutyManActivity;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.GlideCircle;
import com.raltaria.DeafSchool.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

//报修
public class PushRepairAct extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_picture)
    TextView mTvPicture;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.img_leave_avater)
    ImageView mImgLeaveAvater;
    @BindView(R.id.tv_leave_name)
    TextView mTvLeaveName;
    @BindView(R.id.rl_leave_man)
    RelativeLayout mRlLeaveMan;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_bumen)
    TextView mTvBumen;
    @BindView(R.id.tv_item)
    TextView mTvItem;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.ed_address)
    EditText mEdAddress;
    @BindView(R.id.ed_bumen)
    EditText mEdBumen;
    @BindView(R.id.ed_item)
    EditText mEdItem;
    @BindView(R.id.ed_phone)
    EditText mEdPhone;
    @BindView(R.id.ll_repair)
    LinearLayout mLlRepair;
    @BindView(R.id.iv_repair)
    ImageView mIvRepair;
    @BindView(R.id.tv_repair_name)
    TextView mTvRepairName;
    @BindView(R.id.ed_reason)
    EditText mEdReason;
    @BindView(R.id.rl_phone)
    RelativeLayout mRlPhone;
    @BindView(R.id.rl_item)
    RelativeLayout mRlItem;
    @BindView(R.id.rl_bumen)
    RelativeLayout mRlBumen;
    @BindView(R.id.rl_address)
    RelativeLayout mRlAddress;
    /**
     * Holds the user id the repair is filed under, passed to sendRepair. It starts as the
     * logged-in user and is replaced when another person is picked from the avatar.
     */
    private String mUser_id;
    private GridPhotoAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Local file paths of the chosen photos. The grid adapter shares this list instance.
     */
    private ArrayList<String> mList;
    private ArrayList<Peoplebean.DataBean> mDatas;
    private Peoplebean.DataBean mData;
    /**
     * Set only by a successful RepairManAct result. While it is empty, submission is blocked.
     */
    private String mRepairmanId;
    private AllLinkmanBean.DataEntity.MembersEntity mEntity;
    /**
     * Ids of uploaded files, kept in the same order as the photo list, sent as FilesId on submit.
     */
    private ArrayList<String> mFileIds = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push_repair);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("设备报修");
        initEvent();

    }

    private void initEvent() {
        Glide.with(this)
                .load(UserLoginInfo.getLogin(this).getAvatar())
                .placeholder(R.mipmap.icon_user_avatar)
                .transform(new GlideCircle(this))
                .into(mImgLeaveAvater);
        mTvLeaveName.setText(UserLoginInfo.getLogin(this).getName());
        mUser_id = UserLoginInfo.getLogin(this).getUser_id();
        mList = new ArrayList<String>();
        // The photo grid has three columns.
        mRecyclerView.setLayoutManager(mLayoutManager = new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter = new GridPhotoAdapter(mList, this));
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // One listener serves both the delete icon and the photo cell, and the clicked
                // view's id tells them apart.
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Removing the id at the same index keeps mFileIds aligned with mList. The
                        // size guard covers photos whose upload has not returned an id yet, or
                        // whose upload failed.
                        mList.remove(pos);
                        if (pos < mFileIds.size()) {
                            mFileIds.remove(pos);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv:
                        // Only a tap on the position one past the last photo opens the picker.
                        // Taps on existing photos do nothing.
                        if (pos == mList.size()) {
                            if (ContextCompat.checkSelfPermission(PushRepairAct.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Request code 1 is matched in onRequestPermissionsResult, which
                                // opens the album if the permission is granted.
                                ActivityCompat.requestPermissions(PushRepairAct.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                openAlbum();
                            }
                        }
                        break;
                }
            }
        });


    }

    private void openAlbum() {
        // The gallery allows several images, up to 3 per pick. The cap applies to a single pick,
        // since mList keeps growing across picks.
        RxGalleryFinal
                .with(PushRepairAct.this)
                .image()
                .multiple()
                .maxSize(3)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultSubscriber<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // All photos from one pick go into a single multipart request, each as a
                        // "photo" part named after its file.
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                            String originalPath = imageMultipleResultEvent.getResult().get(i).getOriginalPath();
                            File file = new File(originalPath);
                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            builder.addFormDataPart("photo", file.getName(), requestBody);
                            // Inserting at index i puts the new picks ahead of earlier photos
                            // while keeping their own order. For example, with [A] already
                            // present, picking B and C gives [B, C, A].
                            mList.add(i, originalPath);

                        }
                        // The grid refreshes before the upload finishes, so new photos appear
                        // while their ids are still pending.
                        mAdapter.notifyDataSetChanged();
                        addSub().add(RestApi2.get().upLoadFile(builder.build())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<FileBean>(PushRepairAct.this) {
                                    @Override
                                    public void onNext(FileBean fileBean) {
                                        if (fileBean.getReturnCode().equals("200")) {
                                            // Ids from this upload go ahead of any earlier ids,
                                            // matching the photo list, in the order the server
                                            // returns them.
                                            for (int i = 0; i < fileBean.getData().size(); i++) {
                                                mFileIds.add(i, fileBean.getData().get(i).getId());
                                            }
                                        } else {
                                            // When the upload is rejected, no ids are added. The
                                            // size check in sendRepaire then refuses to submit
                                            // while those photos remain.
                                            showToast(fileBean.getMsg());
                                        }
                                    }
                                }));
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                })
                .openGallery();


        // This listener is set on the gallery singleton after the gallery opens. Only hitting the
        // selection cap has an effect, showing a toast with the limit.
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

    @OnClick({R.id.img_leave_avater, R.id.btn_commit, R.id.iv_repair})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_leave_avater:
                // The chooser is opened with extra type 1. Its result is applied only when the
                // result code is also 100.
                startActivityForResult(new Intent(this, ChooseDutyManActivity.class).putExtra("type", 1), 100);
                break;
            case R.id.iv_repair:
                // The repairman result is applied only with RESULT_OK under request code 200.
                startActivityForResult(new Intent(this, RepairManAct.class), 200);
                break;
            case R.id.btn_commit:
                sendRepaire();
                break;
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first missing one. A repairman must be
     * chosen, and at least one photo must be in the local list, each with an uploaded id, before
     * anything is sent.
     */
    private void sendRepaire() {
        // Every input is trimmed, so text made only of spaces counts as empty.
        String address = mEdAddress.getText().toString().trim();
        String depart = mEdBumen.getText().toString().trim();
        String project = mEdItem.getText().toString().trim();
        String reason = mEdReason.getText().toString().trim();
        String phone = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请输入报修地点");
        } else if (TextUtils.isEmpty(depart)) {
            showToast("请输入报修部门");
        } else if (TextUtils.isEmpty(project)) {
            showToast("请输入报修项目");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系方式");
        } else if (TextUtils.isEmpty(reason)) {
            showToast("请输入备注信息");
        } else if (TextUtils.isEmpty(mRepairmanId)) {
            showToast("请选择维修人员");
        } else if (mList.size() == 0 || mFileIds.size() != mList.size()) {
            showToast("请选择上传照片");
        } else {
            // The keys are the JSON field names sent to the server. "Content" carries the item
            // field, "Remark" carries the remark box, and "Message" is always an empty string.
            Map<String, Object> map = new HashMap<>();
            map.put("Address", address);
            map.put("DepartmentName", depart);
            map.put("ContactNumber", phone);
            map.put("Content", project);
            map.put("Remark", reason);
            map.put("RepairmanId", mRepairmanId);
            map.put("Message", "");
            // Gson writes the id list as a JSON array of strings, in photo order.
            map.put("FilesId", mFileIds);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
            setLoading(true);
            addSub().add(RestApi2.get().sendRepair(mUser_id, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.getReturnCode().equals("200")) {
                                showToast("报修成功");
                                // onNext runs on the main thread, so this Handler posts there. The
                                // one-second delay leaves the success toast visible before the
                                // screen closes.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        // The "repair_ok" event is sent after finish() is called,
                                        // within the same delayed task.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // The repairman comes back as a serializable "data" extra. Its name, id and avatar
            // update the repairman row.
            mData = (Peoplebean.DataBean) data.getSerializableExtra("data");
            mTvRepairName.setText(mData.getUser_name());
            mRepairmanId = mData.getUser_id();
            Glide.with(this)
                    .load(mData.getAvatar() == null ? R.mipmap.icon_user_avatar : mData.getAvatar())
                    .placeholder(R.mipmap.icon_user_avatar)
                    .transform(new GlideCircle(this))
                    .into(mIvRepair);

        } else if (requestCode == 100 && resultCode == 100) {
            // The chosen person may be absent, and the null check leaves the current requester
            // unchanged in that case.
            mEntity = (AllLinkmanBean.DataEntity.MembersEntity) data.getSerializableExtra("entity");
            if (mEntity != null) {
                mTvLeaveName.setText(mEntity.getUser_name());
                Glide.with(this)
                        .load(mEntity.getAvatar() == null ? R.mipmap.icon_user_avatar : mEntity.getAvatar())
                        .placeholder(R.mipmap.icon_user_avatar)
                        .transform(new GlideCircle(this))
                        .into(mImgLeaveAvater);
                // Later submissions are filed under the chosen person's id instead of the
                // logged-in user's.
                mUser_id = mEntity.getUser_id();
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted permission request delivers empty results
        if (requestCode == 1 && grantResults.length > 0) {
            // A grant opens the album right away. A denial only shows a toast, and the user must
            // tap the add cell again after allowing the permission in settings.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showToast("应用无法获取打开相册权限，请先在应用管理中允许然后再操作！");
            }
        }
    }
}
