/*
 * Declares an empty activity that only inherits BaseActivity's behaviour.
 */
package com.raltaria.DeafSchool.feature.schooloffice.act;

import com.raltaria.DeafSchool.base.BaseActivity;

public class SendNewsAct extends BaseActivity {
}
