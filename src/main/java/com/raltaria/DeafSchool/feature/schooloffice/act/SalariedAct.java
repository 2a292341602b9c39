/*
 * Shows a paged list of the user's past salary records, with pull-to-refresh and load-more.
 * getSalarylist asks for page pageNo holding limit records. RcSwipeRefreshHelper calls onRefresh,
 * which resets pageNo to 1, or onLoad, which advances pageNo only when the last response's next
 * flag was "1". Each successful response either replaces or extends mList, depending on the
 * helper's current status. Tapping a row opens SalaryQueryAct with that record's year and month.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.base.OnItemClickListener;
import com.raltaria.DeafSchool.bean.SalaryListBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schooloffice.ada.SalariedAdapter;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.utils.RcSwipeRefreshHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 以往工资
 */
public class SalariedAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.img_no_data)
    ImageView mImgNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;

    /**
     * The adapter's backing list; it is cleared and appended in place and never replaced, so the
     * adapter always sees the same object.
     */
    private List<SalaryListBean.DataBean> mList;
    private LinearLayoutManager manager;
    private SalariedAdapter adapter;
    private RcSwipeRefreshHelper mHelper;

    /**
     * pageNo is 1-based and sent as "nowpage"; limit is sent as "pageNum". Example: after a
     * refresh and two load-mores, the request carries nowpage 3 and pageNum 10.
     */
    private int pageNo = 1;
    private int limit = 10;
    /**
     * Holds the "next" value of the most recent successful response, where "1" permits another
     * page. It is null until the first such response.
     */
    private String mNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_salaried);
        ButterKnife.bind(this);

        /*标题栏*/
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle.setText("以往工资");


        initEvent();


    }

    private void initEvent() {
        mList = new ArrayList();
        /*RecyclerView设置适配器和布局管理器*/
        mRecyclerView.setLayoutManager(manager = new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter = new SalariedAdapter(mList));

        //初始化滑动辅助类
        mHelper = new RcSwipeRefreshHelper(mRefresh, mRecyclerView, manager, new RcSwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1; the old rows are cleared when the response
                // arrives, not here.
                pageNo = 1;
                getSalarylist();
            }

            @Override
            public void onLoad() {
                // Example: if page 2 returned next "1", a load-more requests page 3. Any other
                // value only shows a toast and leaves pageNo unchanged.
                if (mNext.equals("1")) {
                    pageNo++;
                    getSalarylist();
                } else {
                    showToast("没有更多数据了");
                }
            }
        });


        /*得到数据*/
        getSalarylist();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // Year and month arrive as strings on the record and are sent as Integer extras;
                // Integer.valueOf throws NumberFormatException if either is not a number.
                Intent intent = new Intent(SalariedAct.this, SalaryQueryAct.class);

                intent.putExtra("from", "Salaried");
                intent.putExtra("year", Integer.valueOf(mList.get(pos).getYear()));
                intent.putExtra("mounth", Integer.valueOf(mList.get(pos).getMounth()));

                startActivity(intent);


            }
        });


    }

    private void getSalarylist() {
        setLoading(true);
        {

            Map<String, Object> requestPar = new HashMap<>();

            requestPar.put("reqCode", "edu00040");
            Map<String, Object> data = new HashMap<>();
            data.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
            data.put("nowpage", pageNo);
            data.put("pageNum", limit);
            requestPar.put("data", data);

            addSub().add(RestApi.get().getSalaryList(new Gson().toJson(requestPar))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<SalaryListBean>(this) {

                        @Override
                        public void onNext(SalaryListBean salaryListBean) {
                            if (salaryListBean.getStatus().equals("1")) {
                                // When the helper reports status 0, this is handled as a refresh:
                                // the spinner stops and the old rows are dropped before the new
                                // page is added. Any other status appends the page to the rows
                                // already shown.
                                if (mHelper.getCurrentStatus() == 0) {
                                    mRefresh.setRefreshing(false);
                                    mList.clear();
                                }
                                List<SalaryListBean.DataBean> data = salaryListBean.getData();
                                // mNext is updated on every successful response, so onLoad always
                                // decides from the latest page.
                                mNext = salaryListBean.getNext();

                                mList.addAll(data);

                                // The no-data view depends on the combined list, so an empty later
                                // page leaves earlier rows visible and the view hidden.
                                if (mList.size() == 0) {
                                    mLlNoData.setVisibility(View.VISIBLE);
                                } else {
                                    mLlNoData.setVisibility(View.GONE);
                                }


                                adapter.notifyDataSetChanged();

                            } else {
                                // On a status other than "1", mList and mNext stay as they were
                                // and only the server's message is shown.
                                showToast(salaryListBean.getMsg());
                            }


                        }

                    }));
        }

    }


}
