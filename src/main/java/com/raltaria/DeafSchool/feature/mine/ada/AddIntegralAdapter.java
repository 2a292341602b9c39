/*
 * Lists points bills with their title, creation time and signed points. The sign and colour come
 * from the single type passed at construction, not from each bill, so one adapter instance shows a
 * list of one kind only.
 */
package com.raltaria.DeafSchool.feature.mine.ada;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.WalletBillBean;

import java.util.List;

/**
 * Lists points bills: gains (type 1) with a plus in green, exchanges (type 2) with a minus in red.
 */
public class AddIntegralAdapter extends RecyclerView.Adapter<AddIntegralAdapter.ViewHolder> {
    private List<WalletBillBean.DataBean.BillsBean> mList;
    /**
     * Only 1 selects the plus sign and green. Every other value, not just 2, takes the minus sign
     * and red.
     */
    private int mType;

    public AddIntegralAdapter(List<WalletBillBean.DataBean.BillsBean> list, int type) {
        mList = list;
        mType = type;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_points)
        TextView tvPoints;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WalletBillBean.DataBean.BillsBean bill = mList.get(position);
        holder.tvTitle.setText(bill.getTitle());
        holder.tvTime.setText(bill.getCreateTime());
        // For example, a bill with points 20 shows "+20" when mType is 1 and "-20" for any other
        // type.
        holder.tvPoints.setText((mType == 1 ? "+" : "-") + bill.getPoints());
        // ContextCompat resolves the colour resource to its ARGB int on all API levels.
        // setTextColor expects a colour value, so passing the resource id itself would paint the
        // wrong colour.
        holder.tvPoints.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                mType == 1 ? R.color.green_two : R.color.text_red));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
