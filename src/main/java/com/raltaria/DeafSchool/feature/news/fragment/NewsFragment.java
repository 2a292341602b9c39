/*
 * Shows the message tab with three entries and a badge counting unread notices. The badge is
 * refreshed on every onResume and whenever RxBus carries the seeok signal. Both paths call
 * getUnReadCount, which asks the server for the logged-in user's count and updates mTvNum on the
 * main thread. Each subscription is added through addSub().
 */
package com.raltaria.DeafSchool.feature.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.BaseBean;
import com.raltaria.DeafSchool.bean.BusBean;
import com.raltaria.DeafSchool.bean.UserLoginInfo;
import com.raltaria.DeafSchool.feature.news.act.GroupActivity;
import com.raltaria.DeafSchool.feature.news.act.InformActivity;
import com.raltaria.DeafSchool.feature.news.act.LinkmanActivity;
import com.raltaria.DeafSchool.net.MyObserver;
import com.raltaria.DeafSchool.net.RestApi2;
import com.raltaria.DeafSchool.utils.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 消息 tab: the entries to the news package's screens.
 */
public class NewsFragment extends BaseFragment {
    @BindView(R.id.tv_num)
    TextView mTvNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        // A notice list sends "seeok" once its notices are seen: the unread count is asked again.
        addSub().add(RxBus.get().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof BusBean && "seeok".equals(((BusBean) o).msg)) {
                    getUnReadCount();
                }
            }
        }));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so a count that changed on another screen shows up even
        // without a bus message.
        getUnReadCount();
    }

    /** The server gives the count of my unread notices as the reply's msg. */
    private void getUnReadCount() {
        addSub().add(RestApi2.get().unReadCount(UserLoginInfo.getLogin(mContext).getUser_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        // Any other return code leaves the badge as it was.
                        if (bean.getReturnCode().equals("200")) {
                            // msg must be a decimal integer; parseInt throws NumberFormatException
                            // otherwise.
                            int count = Integer.parseInt(bean.getMsg());
                            mTvNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                            // Counts above 99 are capped for display: 5 shows as 5 and 150 shows
                            // as 99+, while 0 or less hides the badge.
                            mTvNum.setText(count > 99 ? "99+" : "" + count);
                        }
                    }
                }));
    }

    @OnClick({R.id.rl_inform, R.id.rl_linkman, R.id.rl_group})
    public void onClick(View view) {
        // Each entry opens its screen with a plain Intent that carries no extras.
        switch (view.getId()) {
            case R.id.rl_inform:
                startActivity(new Intent(mContext, InformActivity.class));
                break;
            case R.id.rl_linkman:
                startActivity(new Intent(mContext, LinkmanActivity.class));
                break;
            case R.id.rl_group:
                startActivity(new Intent(mContext, GroupActivity.class));
                break;
        }
    }
}
