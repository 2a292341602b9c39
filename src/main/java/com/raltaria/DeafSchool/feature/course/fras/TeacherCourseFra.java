/*
 * Lists teachers from the server in a searchable RecyclerView and opens CourseActivity for the
 * tapped teacher. initEvent caches the user id, builds the list and adapter, loads once with no
 * keyword, and wires row clicks and the search box. Enter with text calls getTeacherList again
 * with that keyword. Each successful reply refills mList in place, toggles the no-data image and
 * refreshes the adapter.
 */
package com.raltaria.DeafSchool.feature.course.fras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.TeacherBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.act.CourseActivity;
import com.raltaria.DeafSchool.feature.course.ada.TeacherAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class TeacherCourseFra extends BaseFragment {
    @BindView(R.id.et_search)
    IconCenterEditText mEtSearch;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    /**
     * Read once in initEvent and reused for every request, so the user id is not looked up again
     * on each search.
     */
    private String mUser_id;
    /**
     * Given to the adapter and read by the click handler. Replies clear and refill it rather than
     * replace it.
     */
    private List<TeacherBean.DataBean> mList;
    private TeacherAdapter adapter;
    /**
     * Null until the first search. Every request sends its current value as keywords.
     */
    private String keyWord;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_course, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        mUser_id = UserLoginInfo.getLogin(getContext()).getUser_id();
        // The list and adapter must exist before getTeacherList, whose reply fills mList and
        // notifies adapter.
        mList = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerview.setAdapter(adapter = new TeacherAdapter(mList));
        getTeacherList();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The extras "from", "id" and "avater" tell CourseActivity which teacher to show.
                // pos indexes mList directly.
                startActivity(new Intent(getContext(), CourseActivity.class)
                        .putExtra("from", "teacherList")
                        .putExtra("id", mList.get(pos).getUser_id())
                        .putExtra("avater", mList.get(pos).getAvatar()));
            }
        });
        //搜索
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the release of Enter triggers a search, so one press sends one request.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    //收起键盘
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    // The text is stored before the check. An empty box shows a prompt, sends
                    // nothing and leaves the current list.
                    keyWord = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        getTeacherList();
                    }
                }
                // Returning false leaves the key event unconsumed for the edit text's own
                // handling.
                return false;
            }
        });
    }

    /**
     * 获取老师列表
     */
    private void getTeacherList() {
        // Marks the fragment as loading before the request goes out.
        setLoading(true);
        // The body has the JSON form {"reqCode": ..., "data": {"user_id": ..., "keywords": ...}},
        // serialized with Gson from nested maps.
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00041");
        Map<String, String> map1 = new HashMap<>();
        map1.put("user_id", mUser_id);
        map1.put("keywords", keyWord);
        map.put("data", map1);

        // The reply is observed on the main thread so onNext can update views. The subscription
        // goes into the addSub() container.
        addSub().add(RestApi.get().getTeacherList(new Gson().toJson(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<TeacherBean>(this) {
                    @Override
                    public void onNext(TeacherBean teacherBean) {
                        // Only status "1" counts as success. Any other status shows the server's
                        // msg and keeps the old list.
                        if (teacherBean.getStatus().equals("1")) {
                            mList.clear();
                            List<TeacherBean.DataBean> data = teacherBean.getData();
                            mList.addAll(data);
                            // The no-data image shows for an empty result and hides again once a
                            // later search returns rows.
                            if (mList.size() == 0) {
                                mImgNoData.setVisibility(View.VISIBLE);
                            } else {
                                mImgNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(teacherBean.getMsg());
                        }
                    }
                })
        );
    }

}
