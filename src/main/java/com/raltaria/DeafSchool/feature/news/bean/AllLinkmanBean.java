package com.raltaria.DeafSchool.feature.news.bean;

public class AllLinkmanBean {
}
