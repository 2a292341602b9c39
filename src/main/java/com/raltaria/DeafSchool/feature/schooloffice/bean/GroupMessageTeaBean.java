package com.raltaria.DeafSchool.feature.schooloffice.bean;

public class GroupMessageTeaBean {
}
