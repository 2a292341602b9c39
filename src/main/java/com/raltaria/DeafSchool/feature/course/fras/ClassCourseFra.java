/*
 * Lists classes from the server in a searchable RecyclerView and opens ClassCourseAct for the
 * tapped class. After the view is bound, initEvent builds the list and adapter and loads once with
 * no keyword. It also wires the search box and row clicks. Pressing Enter with text calls
 * getClassList again with that keyword. Each successful reply replaces the contents of mList in
 * place, toggles the no-data image and refreshes the adapter.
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
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.ClassBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.course.act.ClassCourseAct;
import com.raltaria.DeafSchool.feature.course.ada.ClassAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ClassCourseFra extends BaseFragment {
    @BindView(R.id.et_search)
    IconCenterEditText mEtSearch;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Handed to the adapter and read by the click handler. Replies clear and refill it in place,
     * and it is reassigned only with a new adapter in initEvent.
     */
    List<ClassBean.DataBean> mList;
    private ClassAdapter adapter;
    /**
     * Null until the first search. Every request sends its current value as keywords.
     */
    private String keyWord;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_course, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        // The list and adapter must exist before getClassList runs, because its reply writes into
        // mList and notifies adapter.
        mList = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerview.setAdapter(adapter = new ClassAdapter(mList));
        getClassList();
        //搜索
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on the release of Enter, so one press triggers one search rather than
                // one for key-down and one for key-up.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    //收起键盘
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    // The text is stored before the check. An empty box only shows a prompt and
                    // sends no request, so the list keeps its last result.
                    keyWord = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {
                        showToast("请输入关键字");
                    } else {
                        getClassList();
                    }
                }
                // Returning false leaves the event unconsumed, so the edit text still handles the
                // key as usual.
                return false;
            }
        });


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes mList directly, so the tapped row must match the same index in
                // mList.
                startActivity(new Intent(getContext(), ClassCourseAct.class)
                        .putExtra("classId", mList.get(pos).getClass_id())
                        .putExtra("className", mList.get(pos).getClass_name()));
            }
        });
    }

    /**
     * 获取班级列表
     */
    private void getClassList() {
        // Marks the fragment as loading before the request is sent.
        setLoading(true);
        // The body has the JSON form {"reqCode": ..., "data": {"user_id": ..., "keywords": ...}},
        // built from nested maps and serialized with Gson.
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00004");
        Map<String, String> map1 = new HashMap<>();
        map1.put("user_id", UserLoginInfo.getLogin(getContext()).getUser_id());
        map1.put("keywords", keyWord);
        map.put("data", map1);

        // The reply is observed on the main thread so onNext can touch views. The subscription is
        // added to the container that addSub() returns.
        addSub().add(RestApi.get().getClassList(new Gson().toJson(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ClassBean>(this) {
                    @Override
                    public void onNext(ClassBean classBean) {
                        // Only status "1" counts as success. Any other status shows the server's
                        // msg and leaves the list unchanged.
                        if (classBean.getStatus().equals("1")) {
                            mList.clear();
                            List<ClassBean.DataBean> data = classBean.getData();
                            mList.addAll(data);
                            // An empty result shows the no-data image. A later non-empty result
                            // hides it again.
                            if (mList.size() == 0) {
                                mImgNoData.setVisibility(View.VISIBLE);
                            } else {
                                mImgNoData.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(classBean.getMsg());
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings after the base class has torn down the view.
        unbinder.unbind();
    }

}
