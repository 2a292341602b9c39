/*
 * Shows one evaluation read-only: a star score, its text and a three-column grid of its images.
 * The data is loaded once, when the screen opens, from the id in the "repairId" extra. initEvent
 * binds the grid adapter to mPictures before the request is sent, so the response only has to
 * append pictures and notify the adapter.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.EvaluateBean;
import com.raltaria.DeafSchool.bean.Pictures;
import com.raltaria.DeafSchool.feature.news.ada.GridPickAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class WatchAppraiseAct extends BaseActivity {
    @BindView(R.id.ratingbar_star)
    RatingBar mRatingbarStar;
    @BindView(R.id.tv_appraire)
    TextView mTvAppraire;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;


    private GridPickAdapter adapter;
    /**
     * GridPickAdapter is built with this list, and the response appends to it in place.
     */
    private ArrayList<Pictures.Picture> mPictures = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_watch_appraise);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mTvTitle.setText("评价详情");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initEvent();
    }

    private void initEvent() {
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerview.setAdapter(adapter = new GridPickAdapter(mPictures));
        getAppraiseDetail();
    }

    /**
     * 获取评价详情数据并显示
     */
    private void getAppraiseDetail() {
        // A missing extra gives a null id, which is passed to the request unchanged.
        String repairId = getIntent().getStringExtra("repairId");
        setLoading(true);
        // No subscribeOn is set here, so the call runs on whatever scheduler the returned
        // observable already uses. Results are delivered on the main thread.
        addSub().add(RestApi2.get().getEvaluateDetail(repairId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<EvaluateBean>(this) {
                    @Override
                    public void onNext(EvaluateBean evaluateBean) {
                        if (evaluateBean.getReturnCode().equals("200")) {
                            EvaluateBean.DataBean data = evaluateBean.getData();
                            int score = data.getScore();
                            mRatingbarStar.setStar(score);
                            mTvAppraire.setText(data.getContent());
                            // This is a raw List, so each element is cast to EvaluateImagesBean,
                            // and only its relative path is copied into a new Picture.
                            List evluateImages = data.getEvaluateImages();
                            if (evluateImages != null && evluateImages.size() > 0) {
                                for (int i = 0; i < data.getEvaluateImages().size(); i++) {
                                    Pictures.Picture picture = new Pictures.Picture();
                                    picture.image = ((EvaluateBean.DataBean.EvaluateImagesBean) data.getEvaluateImages().get(i)).getRelativePath();
                                    mPictures.add(picture);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no images the grid is hidden instead of left as an empty
                                // area.
                                mRecyclerview.setVisibility(View.GONE);
                            }
                        } else {
                            // Appending "" turns a null message into the text "null" instead of
                            // passing null to showToast.
                            showToast(evaluateBean.getMsg() + "");
                        }
                    }
                }));
    }

}
