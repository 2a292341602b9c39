package com.raltaria.DeafSchool.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.raltaria.DeafSchool.base.BaseActivity;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP //KeyUp
                && hasFocus()) { //当前RecyclerView获取到焦点
            // 遥控器左右移动此时当前获焦item可能被放大了，即focusedChild不一定等于
            // layoutManager.getFocusedChild()
            refreshFocusItemToCenter();
        }

        return super.dispatchKeyEvent(event);
    }

    public void refreshFocusItemToCenter() {

        // getContext() must be a BaseActivity here, or the cast throws ClassCastException.
        View tView = ((BaseActivity) getContext()).getCurrentFocus();
        if (tView != null) {

            int[] Position = new int[2];
            tView.getLocationInWindow(Position);

            // This is the target x of the focused view's left edge when centered, using its scaled
            // width. With the list at window x 0, width 1000 and a 200-wide item at scale 1.2, it
            // gives 380.
            int[] tSelf = new int[2];
            getLocationInWindow(tSelf);
            int tDes = (int) (tSelf[0] + getWidth() / 2
                    - tView.getWidth() * tView.getScaleX()/2);

            if (Position != null && Position[0] != tDes) {
                //scroll更新
                smoothScrollBy(Position[0] - tDes, 0);
                postInvalidate();
            }
        }
    }

}
