/*
 * Attaches the five view fields of a questionnaire-row holder to views in its row layout through
 * ButterKnife's Unbinder, and clears them in unbind(). The constructor must receive the inflated
 * row view as source, and unbind() may follow it only once.
 */
package com.raltaria.DeafSchool.feature.schooloffice.ada;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltaria.DeafSchool.R;

public class QuestionnaireAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionnaireAdapter.ViewHolder target;

  @UiThread
  public QuestionnaireAdapter$ViewHolder_ViewBinding(QuestionnaireAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type under that id in the row layout, makes this lookup
    // throw when the holder is created.
    target.mTvQuestionnaireTitle = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_title, "field 'mTvQuestionnaireTitle'", TextView.class);
    target.mTvQuestionnaireNum = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_num, "field 'mTvQuestionnaireNum'", TextView.class);
    target.mTvQuestionnaireTime = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_time, "field 'mTvQuestionnaireTime'", TextView.class);
    target.mTvQuestionnaireStatus = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_status, "field 'mTvQuestionnaireStatus'", TextView.class);
    target.mLlQuestionnaireContent = Utils.findRequiredViewAsType(source, R.id.ll_questionnaire_content, "field 'mLlQuestionnaireContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireAdapter.ViewHolder target = this.target;
    // Target is nulled before the fields, so calling unbind() twice throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQuestionnaireTitle = null;
    target.mTvQuestionnaireNum = null;
    target.mTvQuestionnaireTime = null;
    target.mTvQuestionnaireStatus = null;
    target.mLlQuestionnaireContent = null;
  }
}
