package com.raltaria.DeafSchool.feature.schooloffice.fragment;

import com.raltaria.DeafSchool.base.BaseFragment;

/**
 * @Description: 已审核的
 */

public class CheckedFrag extends BaseFragment {

}
