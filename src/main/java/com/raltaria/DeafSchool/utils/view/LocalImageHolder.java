/*
 * Builds and fills one page of a ConvenientBanner carousel for a news item. createView lays out a
 * rounded, center-cropped image with a one-line caption over its bottom edge, and UpdateUI loads
 * the item's picture with Glide and sets its title. Both child views are kept in fields, so
 * UpdateUI relies on createView having already run on the same holder.
 */
package com.raltaria.DeafSchool.utils.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.bean.NewsBanner;
import com.raltaria.DeafSchool.utils.GlideRoundTransform;
import com.raltaria.DeafSchool.widget.gallery.RoundedImageView;

public class LocalImageHolder implements Holder<NewsBanner.DataBean> {
    private RoundedImageView imageView;
    private TextView mTextView;

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        FrameLayout frameLayout = new FrameLayout(context);
        // The image fills the whole frame, and the caption is added after it, so it draws on top.
        imageView = new RoundedImageView(context);
        imageView.setCornerRadius(12f);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams lin1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lin1);
        frameLayout.addView(imageView);


        mTextView = new TextView(context);
        FrameLayout.LayoutParams lin2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setPadding(10, 6, 10, 6);
        mTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // One line with an end ellipsis keeps a long title from growing the caption over the
        // image.
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setLines(1);
        // Bottom gravity with the 15-pixel bottom margin below pins the caption near the lower
        // edge of the banner.
        lin2.gravity = Gravity.BOTTOM;
        // This text shows only until UpdateUI replaces it with the item's title.
        mTextView.setText("示例学校春季校园踏青活动");
        lin2.setMargins(0, 0, 0, 15);
        mTextView.setLayoutParams(lin2);
        frameLayout.addView(mTextView);
        return frameLayout;
    }

    @Override
    public void UpdateUI(Context context, int position, NewsBanner.DataBean data) {

        // The placeholder mipmap is shown while the picture loads, and GlideRoundTransform rounds
        // the loaded bitmap in addition to the RoundedImageView corners.
        Glide
                .with(context)
                .load(data.getPicname())
                .centerCrop()
                .placeholder(R.mipmap.img_zw_banner)
                .transform(new GlideRoundTransform(context, 3))
                .into(imageView);

        mTextView.setText(data.getTitle());
    }
}
