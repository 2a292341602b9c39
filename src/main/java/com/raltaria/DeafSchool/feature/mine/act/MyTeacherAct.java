/*
 * Lists the logged-in user's teachers and lets the user filter them by keyword. getTeacherList
 * reads the search box and posts user_id and keywords with reqCode "edu00031". On status "1" it
 * refills mList, which the MyTeacherAdapter also holds, refreshes the adapter, and shows a no-data
 * image if the list is empty. It runs once from initEvent and again each time Enter is released in
 * the search box; tapping a row opens FriendInfoActivity with that teacher's id. onLayoutChange
 * slides the search box when the layout height changes by about a keyboard's height.
 */
package com.raltaria.DeafSchool.feature.mine.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.MyTeacher;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.mine.ada.MyTeacherAdapter;
import com.raltaria.DeafSchool.feature.news.act.FriendInfoActivity;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.SoftPanUtil;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class MyTeacherAct extends BaseActivity implements View.OnLayoutChangeListener {
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_search)
    IconCenterEditText mEtSearch;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    /**
     * The same list object is passed to the adapter and only cleared and refilled in place, never
     * reassigned, so the adapter always shows its current rows.
     */
    private List<MyTeacher.DataBean> mList;
    private MyTeacherAdapter adapter;
    private String keyWord;
    /**
     * Horizontal offset the search box slides to when the keyboard closes with an empty query.
     */
    private int mEditTextSlidLen = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_teacher);
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle.setText("我的老师");
        initEvent();
    }

    private void initEvent() {
        mList = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter( adapter = new MyTeacherAdapter(mList));

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Enter press start one search, not two (one
                // for key down, one for key up).
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    SoftPanUtil.hideSoftpan(MyTeacherAct.this);
                    keyWord = mEtSearch.getText().toString();
                    // An empty box shows a prompt instead of searching, although the first load
                    // from initEvent does send an empty keyword.
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        getTeacherList();
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(MyTeacherAct.this, FriendInfoActivity.class);
                // pos indexes mList directly, which lines up with the rows because the adapter was
                // given this same list.
                intent.putExtra("id",mList.get(pos).getTeauser_id());
                startActivity(intent);
            }
        });

        // The first load sends the box's current text, normally an empty keyword.
        getTeacherList();
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A height change larger than a third of the screen counts as the keyboard opening or
        // closing; on a 1920 px tall screen the threshold is 640 px.
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        // Zero bottoms are skipped so the first layout, where oldBottom is 0, does not count. When
        // the view shrinks (keyboard up), the box slides to X 0. It slides to mEditTextSlidLen
        // only when the view grows and the trimmed text is empty, so a typed query keeps it in
        // place.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // 显示软键盘，实现滑动实现动画效果
            mEtSearch.animate().setDuration(500).translationX(0).start();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight && mEtSearch.getText().toString().trim().length() < 1) {
            // 隐藏软键盘，实现滑动实现动画效果
            mEtSearch.animate().setDuration(500).translationX(mEditTextSlidLen).start();
        }
    }

    private void getTeacherList() {
        // The keyword is read again here so the first load and the Enter handler both use the
        // current box text.
        keyWord = mEtSearch.getText().toString();
        setLoading(true);
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00031");
        Map<String, String> mapData = new HashMap<>();
        mapData.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        mapData.put("keywords", keyWord);
        map.put("data", mapData);
        addSub().add(RestApi.get().getMyTeacherList(new Gson().toJson(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<MyTeacher>(this) {
                    @Override
                    public void onNext(MyTeacher myTeacher) {
                        if (myTeacher.getStatus().equals("1")) {
                            // The list is cleared only on success, so a failed request leaves the
                            // previous results on screen.
                            mList.clear();
                            List<MyTeacher.DataBean> data = myTeacher.getData();
                            mList.addAll(data);
                            if (mList.size() == 0) {
                                mImgNoData.setVisibility(View.VISIBLE);
                            } else {
                                mImgNoData.setVisibility(View.GONE);
                            }
                            // The full refresh is needed because mList was changed in place rather
                            // than replaced.
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(myTeacher.getMsg());
                        }
                    }
                }));
    }
    
}
