/*
 * Scales a view along one axis about its center and ignores a null view. On API 11 and later it
 * sets the view's scale property directly. On older releases it runs an instant ScaleAnimation and
 * keeps its end state.
 */
package com.raltaria.DeafSchool.widget.gallery;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class VersionDiffUtils {
	
	public static void scaleX(View view, float scale){
		if(view != null){
			if(Build.VERSION.SDK_INT >= 11){
				view.setScaleX(scale);
			}else{
				// The fallback scales both axes by the same factor, so scaleX and scaleY act alike
				// here.
				ScaleAnimation sa = new ScaleAnimation(scale, scale,scale, scale, 
						Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
				// Zero duration with fill-after applies the end state at once and keeps it.
				sa.setDuration(0);
				sa.setFillAfter(true);
				view.startAnimation(sa);
			}
		}
	}
	
	
	public static void scaleY(View view, float scale){
		if(view != null){
			if(Build.VERSION.SDK_INT >= 11){
				view.setScaleY(scale);
			}else{
				ScaleAnimation sa = new ScaleAnimation(scale, scale, scale, scale,
						Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
				sa.setDuration(0);
				sa.setFillAfter(true);
				view.startAnimation(sa);
			}
		}
	}

}
