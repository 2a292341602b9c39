/*
 * Lets the user create a group chat from a name and an uploaded avatar. Tapping the avatar row
 * opens a single-image gallery picker. The picked file is uploaded as a multipart part, the
 * server's file id is kept in fileId, and a preview is drawn from the local path. The commit
 * button requires the agreement checkbox, then creatGroup checks the name and that fileId is set
 * before sending the user id, name and file id. So the avatar upload must succeed before a group
 * can be created; on success the screen returns result code 20 and closes.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.FileBean;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.SP;
import com.raltaria.DeafSchool.utils.view.GlideCircle;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创建群聊
 */

public class CreateGroupActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.ll_avatar)
    LinearLayout mLlAvatar;
    @BindView(R.id.ed_creatgroup_name)
    EditText mEdCreatgroupName;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.btn_creatgroup_commit)
    Button mBtnCreatgroupCommit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_group);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    /**
     * 附件Id
     */
    public String fileId = "";
    /**
     * Sets up the avatar picker. fileId, declared above, starts empty and is filled only by a
     * successful upload here, which creatGroup relies on.
     */
    private void initEvent() {
        mLlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks exactly one image in radio mode, with Glide loading the thumbnails; the
                // choice arrives in the subscriber's onEvent.
                RxGalleryFinal
                        .with(CreateGroupActivity.this)
                        .image()
                        .radio()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(final ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                // Shows loading while the upload runs on the io scheduler; the
                                // response is handled back on the main thread.
                                setLoading(true);
                                MultipartBody.Builder builder = new MultipartBody.Builder();
                                File file1 = new File(imageRadioResultEvent.getResult().getOriginalPath());
                                // The original file is sent whole under the form field "photo",
                                // using the file's own name.
                                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
                                builder.addFormDataPart("photo", file1.getName(), requestFile);
                                addSub().add(RestApi2.get().upLoadFile(builder.build())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MyObserver<FileBean>(CreateGroupActivity.this) {
                                            @Override
                                            public void onNext(FileBean baseBean) {
                                                setLoading(true);
                                                if (baseBean.getReturnCode().equals("200")) {
                                                    // Only the first entry of the returned data is used;
                                                    // its id is what creatGroup later sends as the
                                                    // avatar.
                                                    fileId = baseBean.getData().get(0).getId();
                                                    // The preview is drawn from the local file,
                                                    // centre-cropped and transformed by GlideCircle,
                                                    // rather than downloaded back from the server.
                                                    Glide.with(CreateGroupActivity.this)
                                                            .load(imageRadioResultEvent.getResult().getOriginalPath())
                                                            .centerCrop()
                                                            .bitmapTransform(new GlideCircle(CreateGroupActivity.this))
                                                            .into(mIvAvatar);
                                                } else {
                                                    // A non-200 upload leaves fileId unchanged, so an
                                                    // earlier successful avatar stays in effect.
                                                    showToast(baseBean.getMsg());
                                                }
                                            }
                                        }));
                            }
                        })
                        .openGallery();
            }
        });
    }

    private void initView() {
        //标题栏和返回键
        tvTitle.setText("创建群聊");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.btn_creatgroup_commit})
    public void onClick(View view) {
        // Only the commit button is bound, and the agreement checkbox must be ticked before any
        // validation or request happens.
        switch (view.getId()) {
            case R.id.btn_creatgroup_commit:
                //创建群组
                if (!mCbAgree.isChecked()) {
                    showToast("请同意服务申明");
                } else {
                    creatGroup();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建群聊
     */
    private void creatGroup() {
        // Trimmed first, so a name of only spaces counts as empty and surrounding spaces do not
        // count toward the length.
        String groupName = mEdCreatgroupName.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            showToast("请您输入群名称");
        } else if (groupName.length() < 2) {
            showToast("群名称至少2个字");
        } else {
            // The avatar check comes after the name checks, so a missing name is reported before a
            // missing avatar.
            if (TextUtils.isEmpty(fileId)) {
                showToast("请选择群头像");
                return;
            }
            // The user id comes from stored preferences, with an empty string if none is saved.
            String user_id = (String) SP.get(this, "user_id", "");
            setLoading(true);
            addSub().add(RestApi2.get().creatGroup(user_id, groupName, fileId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<BaseBean>(this) {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Codes are compared constant-first, so a null return code reaches the
                            // final branch and shows the server message.
                            if ("200".equals(baseBean.getReturnCode())) {
                                showToast("创建成功");
                                // Result code 20 is set only on success and before closing, so the
                                // launching screen receives it.
                                setResult(20);
                                onBackPressed();
                            } else if ("0000".equals(baseBean.getReturnCode())) {
                                showToast("参数不能为空");
                            } else if ("0001".equals(baseBean.getReturnCode())) {
                                showToast("群名称2 - 16 个字");
                            } else if ("0002".equals(baseBean.getReturnCode())) {
                                showToast("用户不存在");
                            } else {
                                showToast("" + baseBean.getMsg());
                            }
                        }
                    }));
        }
    }
}
