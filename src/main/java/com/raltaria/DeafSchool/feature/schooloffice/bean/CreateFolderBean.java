package com.raltaria.DeafSchool.feature.schooloffice.bean;

import com.raltaria.DeafSchool.bean.BaseBean;

/**
 * Reply to creating a folder: returnCode and msg.
 */
public class CreateFolderBean extends BaseBean {
}
