/*
 * Shows one half of a salary record as a list. The fragment arguments carry the record and a type,
 * and the entries of two of the record's groups are concatenated and handed to the salary detail
 * adapter. Type 0 takes groups 0 and 1; any other type takes groups 2 and 3.
 */
package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseFragment;
import com.raltaria.DeafSchool.bean.SalaryBean;
import com.raltaria.DeafSchool.feature.schooloffice.ada.SalaryDetailAdapter;

import java.util.ArrayList;

public class SalaryDetailFrag extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    private ArrayList<SalaryBean.DataBeanX.DataBean> mArrayList1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_salary_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        Bundle bundle = getArguments();
        // The arguments bundle must be set, as it is used without a null check. A missing "type"
        // reads as 0, which selects the first two groups.
        final int type = bundle.getInt("type");
        SalaryBean salaryBean = (SalaryBean) bundle.getSerializable("salaryBean");

        mArrayList1 = new ArrayList<>();

        // The record must hold at least two groups for type 0 and four groups otherwise. Entries
        // keep their group order: groups of 3 and 2 entries give a 5-item list with the first
        // group's items on top.
        if (type == 0) {
            mArrayList1.addAll(salaryBean.getData().get(0).getData());
            mArrayList1.addAll(salaryBean.getData().get(1).getData());
        } else {
            mArrayList1.addAll(salaryBean.getData().get(2).getData());
            mArrayList1.addAll(salaryBean.getData().get(3).getData());
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the combined list built above.
        mRecyclerView.setAdapter(new SalaryDetailAdapter(getContext(), mArrayList1));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds so the RecyclerView reference is cleared when the view is destroyed.
        unbinder.unbind();
    }
}
