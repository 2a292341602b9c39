package com.raltaria.DeafSchool.feature.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.feature.news.act.GroupActivity;
import com.raltaria.DeafSchool.feature.news.act.LinkmanActivity;

/**
 * 消息 tab: the entries to the news package's screens.
 */
public class NewsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.rl_linkman, R.id.rl_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_linkman:
                startActivity(new Intent(mContext, LinkmanActivity.class));
                break;
            case R.id.rl_group:
                startActivity(new Intent(mContext, GroupActivity.class));
                break;
        }
    }
}
