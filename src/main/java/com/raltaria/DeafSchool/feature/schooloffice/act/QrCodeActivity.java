/*
 * Draws the meeting id from the launch intent as a square QR code bitmap and shows it with the
 * meeting theme and start time; the button saves that bitmap to the gallery. onCreate finishes at
 * once if the id is empty or missing, before any view is filled. As a result, initView and
 * initEvent only ever run with a non-empty id.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.yoojia.qrcode.qrcode.QRCodeEncoder;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.utils.MyUtils;
import com.raltaria.DeafSchool.utils.view.DensityUtil;

/**
 * @Description 二维码界面
 */
public class QrCodeActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_meeting_name)
    TextView tvMeetingName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn)
    Button btn;
    private String meetingId;
    private String theme;
    private String startTime;
    /**
     * Assigned once in initView and read only by the save button; while it is null, a click does
     * nothing.
     */
    private Bitmap qrCodeImage;//用于保存到相册

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qr_code);
        ButterKnife.bind(this);
        meetingId = getIntent().getStringExtra("id");
        theme = getIntent().getStringExtra("theme");
        startTime = getIntent().getStringExtra("startTime");
        if (TextUtils.isEmpty(meetingId)) {
            finish();
            return;
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qrCodeImage != null) {
                    MyUtils.saveImageToGallery(mContext, qrCodeImage);
                    showToast("保存成功");
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText("二维码");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvMeetingName.setText(theme);
        tvTime.setText(startTime);
        // Width and height both use 280 dp converted to pixels by DensityUtil, so the code is
        // square and scales with screen density; the id string is the only encoded content.
        qrCodeImage = new QRCodeEncoder.Builder()
                .width(DensityUtil.dip2px(this, 280))
                .height(DensityUtil.dip2px(this, 280))
                .paddingPx(0) //指定二维码每个边缘预留的空白pixel像素大小.
                .marginPt(3)
                .build()//创建Encoder
                //连缀式风格
                .encode(meetingId);// 执行生成工作，返回一个Bitmap实例
        ivCode.setImageBitmap(qrCodeImage);
    }
}
