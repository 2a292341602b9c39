/*
 * Shows one month's salary for the logged-in user. onCreate settles the year and month, then
 * initData fires two independent requests: the salary detail query and a reward call. The salary
 * response either reveals an empty-state layout, or fills the totals header and builds two tab
 * fragments that each get the whole response bean and a type index. mYear and mMonth are the
 * shared state: they are set in onCreate and then read by the request body and the period label,
 * so they must be final before initData runs.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.SalaryBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.schoolact.ada.FragmentPagerAdapter;
import com.raltaria.DeafSchool.feature.schooloffice.fragment.SalaryDetailFrag;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi;
import com.raltaria.DeafSchool.net.RestApi2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 工资查询
 */
public class SalaryQueryAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_real_money)
    TextView mTvRealMoney;
    @BindView(R.id.tv_should_money)
    TextView mTvShouldMoney;
    @BindView(R.id.tv_buckle_money)
    TextView mTvBuckleMoney;
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.coor_layout)
    CoordinatorLayout mCoorLayout;
    @BindView(R.id.ll_no_salary)
    LinearLayout mLlNoSalary;
    //筛选年月份
    private int mYear, mMonth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_salary_query);
        ButterKnife.bind(this);
        mTvTitle.setText("工资");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Defaults to the current period. Calendar.MONTH is zero-based, so adding 1 gives 1..12;
        // for example March reads 2 and is stored as 3.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        //区分从工资列表进来还是从学校办公进来的(从学校办公进来显示右上角的查询按钮)
        String from = getIntent().getStringExtra("from");
        // When opened from the salary list, the period comes from the extras "year" and "mounth".
        // A missing extra falls back to 0, which then goes into the request unchanged.
        if ("Salaried".equals(from)) {
            mYear = getIntent().getIntExtra("year", 0);
            mMonth = getIntent().getIntExtra("mounth", 0);
        } else if("schooloffice".equals(from)){
            // Only the school office entry inflates the menu, so only there does the listener
            // below have an item to react to.
            mToolbar.inflateMenu(R.menu.menu_course);
        }
        // This listener is registered on every path. The tapped item opens SalariedAct, and
        // returning true marks the click as consumed.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                startActivity(new Intent(SalaryQueryAct.this, SalariedAct.class));
                return true;
            }
        });
        initData();
    }

    /**
     * Starts both requests back to back. Neither waits for the other, so their responses may
     * arrive in any order.
     */
    public void initData() {
        getSalaryDetai();
        getReward();
    }

    //首次查看奖励
    private void getReward() {
        // Reports a first view for the logged-in user. A successful response is ignored; any
        // return code other than "200" only shows the server message as a toast.
        Subscription rewardSub = RestApi2.get().firstViewReward(UserLoginInfo.getLogin(this).getUser_id(), 5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (!baseBean.getReturnCode().equals("200")) {
                            showToast(baseBean.getMsg());
                        }
                    }
                });
        addSub().add(rewardSub);
    }

    //请求工资详情数据
    private void getSalaryDetai() {
        // The request body is JSON of the form
        // {"reqCode":"edu00019","data":{"user_id":..,"year":..,"mounth":..}}. Year and month are
        // sent as strings without zero padding, so month 3 becomes "3".
        setLoading(true);
        Map<String, Object> maps = new HashMap<>();
        maps.put("reqCode", "edu00019");
        Map<String, String> data = new HashMap<>();
        data.put("user_id", UserLoginInfo.getLogin(this).getUser_id());
        data.put("year", "" + mYear);
        data.put("mounth", "" + mMonth);
        maps.put("data", data);
        String json = new Gson().toJson(maps);
        Subscription salarySub = RestApi.get().getSalary(json).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<SalaryBean>(SalaryQueryAct.this) {
                    @Override
                    public void onNext(SalaryBean salaryBean) {
                        // Status "1" means the query succeeded. Any other status shows the server
                        // message and leaves the views as they were.
                        if (salaryBean.getStatus().equals("1")) {
                            //展示工资详情页面
                            List<SalaryBean.DataBeanX> dataList = salaryBean.getData();
                            // An empty group list swaps in the no-salary layout and hides the
                            // coordinator layout that holds the header and the tabs.
                            if (dataList.size() == 0) {
                                mLlNoSalary.setVisibility(View.VISIBLE);
                                mCoorLayout.setVisibility(View.GONE);
                            } else {
                                mCoorLayout.setVisibility(View.VISIBLE);
                                mLlNoSalary.setVisibility(View.GONE);
                                //设置实发金额，应发金额，代扣合计，应缴税
                                List<SalaryBean.DataBeanX.DataBean> list = dataList.get(4).getData();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getName().equals("实发金额")) {
                                        mTvRealMoney.setText(list.get(i).getAmount() + "");
                                    }
                                    if (list.get(i).getName().equals("应发金额")) {
                                        mTvShouldMoney.setText(list.get(i).getAmount() + "");
                                    }
                                    if (list.get(i).getName().equals("代扣合计")) {
                                        mTvBuckleMoney.setText("- " + list.get(i).getAmount());
                                    }
                                    if (list.get(i).getName().equals("应缴税")) {
                                        mTv.setText("- " + list.get(i).getAmount());
                                    }
                                }
                                // Marks every entry of groups 0 and 2 with setPlus(true) and
                                // groups 1 and 3 with setPlus(false). This runs before the
                                // fragments are built, so each fragment receives the bean with its
                                // flags already set.
                                for (int i = 0; i < dataList.get(0).getData().size(); i++) {
                                    dataList.get(0).getData().get(i).setPlus(true);
                                }
                                for (int i = 0; i < dataList.get(1).getData().size(); i++) {
                                    dataList.get(1).getData().get(i).setPlus(false);
                                }
                                for (int i = 0; i < dataList.get(2).getData().size(); i++) {
                                    dataList.get(2).getData().get(i).setPlus(true);
                                }
                                for (int i = 0; i < dataList.get(3).getData().size(); i++) {
                                    dataList.get(3).getData().get(i).setPlus(false);
                                }
                                //设置时间
                                String time = "";
                                // Pads single-digit months: year Y with month 3 shows "Y.03",
                                // while month 11 shows "Y.11".
                                if (mMonth < 10) {
                                    time = mYear + "." + "0" + mMonth;
                                } else {
                                    time = mYear + "." + mMonth;
                                }
                                mTvTime.setText(time);
                                //设置筛选
                                ArrayList<String> titles = new ArrayList<>();
                                titles.add(0, "固定工资");
                                titles.add(1, "绩效工资");
                                ArrayList<Fragment> fragments = new ArrayList<>();
                                // Builds one SalaryDetailFrag per title. "type" equals the tab
                                // index (0 for fixed pay, 1 for performance pay) and the full
                                // response goes under "salaryBean". Both fragments get the same
                                // bean and differ only by type.
                                for (int i = 0; i < titles.size(); i++) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", i);
                                    bundle.putSerializable("salaryBean", salaryBean);
                                    SalaryDetailFrag salaryDetailFrag = new SalaryDetailFrag();
                                    salaryDetailFrag.setArguments(bundle);
                                    fragments.add(i, salaryDetailFrag);
                                }
                                // The pager gets its adapter before setupWithViewPager links the
                                // tabs to it, so the tabs are built from a populated pager.
                                mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
                                mViewpager.setCurrentItem(0);
                                mTabs.setupWithViewPager(mViewpager);
                            }
                        } else {
                            showToast(salaryBean.getMsg());
                        }

                    }
                });
        addSub().add(salarySub);
    }
}
