/*
 * Lists the news of one category under a banner, with pull-to-refresh and paging. onViewCreated
 * calls initEvent, which reads "BigClassID" and "index" from the arguments and gives the adapter
 * two shared lists. It then requests the banners and the first page. The RcSwipeRefreshHelper
 * callbacks reset or advance page and call getNewsList. getNewsList's onNext uses the helper's
 * current status to decide whether to replace the list or append to it. Tapping an item opens
 * NewsH5Act with that item's news id.
 */
package com.raltaria.DeafSchool.feature.schoolact.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.NewsBanner;
import com.raltaria.DeafSchool.bean.NewsListBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schoolact.act.NewsH5Act;
import com.raltaria.DeafSchool.feature.schoolact.ada.AllNewsAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllNewsFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    private String mBigClassID;
    private AllNewsAdapter allNewsAdapter;
    private List<NewsBanner.DataBean> mListbanner;
    private List<NewsListBean.DataBean> mList;
    private LinearLayoutManager manager;
    private RcSwipeRefreshHelper mRcSwipeRefreshHelper;
    /**
     * Page number, starting at 1 and sent as nowpage; a refresh resets it to 1 and each load adds
     * one.
     */
    private int page = 1;
    /**
     * Page size sent as pageNum; it is never changed.
     */
    private int limit = 10;
    /**
     * Holds the server's next value from the last successful page; onLoad asks for another page
     * only when it is 1.
     */
    private int mNext = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_school_news, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();

    }

    private void initEvent() {
        // Both keys are set by SchoolActFragment when it creates this fragment; getArguments must
        // not be null here.
        mBigClassID = getArguments().getString("BigClassID");
        final int index = getArguments().getInt("index");

        mListbanner = new ArrayList<>();

        mList = new ArrayList<>();

        mRecyclerview.setLayoutManager(manager = new LinearLayoutManager(getContext()));

        // Both lists are passed by reference, so the later addAll and clear calls show up after
        // notifyDataSetChanged.
        mRecyclerview.setAdapter(allNewsAdapter = new AllNewsAdapter(mListbanner, mList,getContext(),index));

        // The two requests are independent; each response notifies the same adapter in whatever
        // order it arrives.
        getbanner();
        getNewsList();

        //下拉刷新
        mRcSwipeRefreshHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerview,
                manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNewsList();
            }

            @Override
            public void onLoad() {
                // With an empty list or mNext other than 1, reaching the bottom does nothing and
                // page stays the same. For example, if page 1 returned next = 1, onLoad moves page
                // to 2 and requests it.
                if (mList.size() > 0 && mNext == 1) {
                    page++;
                    getNewsList();
                }
            }
        });
        allNewsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(getContext(), NewsH5Act.class);
                // The position given to the item listener is used directly as an index into mList.
                intent.putExtra("newsId", mList.get(pos).getNewsID());
                startActivity(intent);
            }
        });
    }

    private void getNewsList() {
        // The loading dialog is shown only when the swipe spinner is not already visible, so a
        // pull-to-refresh does not show two indicators.
        setLoading(mRefresh == null || !mRefresh.isRefreshing());
        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00010");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("nowpage", page);
        dataMap.put("pageNum", limit);
        dataMap.put("user_id", UserLoginInfo.getLogin(getContext()).getUser_id());
        dataMap.put("bigclassid", mBigClassID);
        map.put("data", dataMap);
        addSub().add(RestApi.get().getNewsList(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<NewsListBean>(this) {
                    @Override
                    public void onNext(NewsListBean newsListBean) {
                        if (newsListBean.getStatus().equals("1")) {
                            // When the helper reports status 0, the spinner stops and the old
                            // items are cleared before the new page is added. Any other status
                            // appends the page to the items already shown.
                            if (mRcSwipeRefreshHelper.getCurrentStatus() == 0) {
                                mRefresh.setRefreshing(false);
                                mList.clear();
                            }
                            // next is saved on every successful response, so onLoad always checks
                            // the latest page's value.
                            mNext = newsListBean.getNext();
                            mList.addAll(newsListBean.getData());
                            allNewsAdapter.notifyDataSetChanged();

                        } else {
                            // On a status other than "1", the spinner stops, the list is kept as
                            // it was, and the server's message is shown.
                            mRefresh.setRefreshing(false);
                            showToast( newsListBean.getMsg());
                        }

                    }

                })
        );
    }


    /**
     * Banners are not paged. Each successful response appends to mListbanner, and initEvent calls
     * this only once.
     */
    private void getbanner() {

        Map<String, Object> map = new HashMap<>();
        map.put("reqCode", "edu00011");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("user_id", UserLoginInfo.getLogin(getContext()).getUser_id());
        map.put("data", dataMap);
        addSub().add(RestApi.get().getNewsBanner(new Gson().toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<NewsBanner>(this) {


                    @Override
                    public void onNext(NewsBanner newsBanner) {
                        if (newsBanner.getStatus().equals("1")) {
                            mListbanner.addAll(newsBanner.getData());
                            allNewsAdapter.notifyDataSetChanged();

                        } else {
                            // Concatenating with an empty string passes showToast a String even
                            // when getMsg returns null.
                            showToast("" + newsBanner.getMsg());
                        }
                    }
                })
        );
    }
}
