/*
 * Shows a serializable picture list full size in a ViewPager, one picture per page, opening at the
 * page given in the extras. startActivityAnim closes the screen with a fade.
 */
package com.raltaria.DeafSchool.feature.news.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.raltaria.DeafSchool.R;
import com.raltaria.DeafSchool.base.BaseActivity;
import com.raltaria.DeafSchool.bean.Pictures;
import com.raltaria.DeafSchool.feature.schooloffice.ada.ImageScaleAdapter;

/**
 * Shows the "pictures" extra large, one a page, from the "position" extra on; a tap on a picture
 * closes it.
 */
public class LookBigPicActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_look_big_pic);
        Pictures pictures = (Pictures) getIntent().getSerializableExtra("pictures");
        ViewPager pager = (ViewPager) findViewById(R.id.vp);
        pager.setAdapter(new ImageScaleAdapter(this, pictures.getData()));
        // If no "position" extra is given, this opens at the first picture. A value past the end
        // is clamped by ViewPager.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * Ends the activity with a fade-out and no enter animation for the screen underneath.
     * overridePendingTransition must come right after finish to apply to this exit.
     */
    public void startActivityAnim() {
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
