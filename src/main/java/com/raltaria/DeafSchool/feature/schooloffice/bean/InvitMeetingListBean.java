package com.raltaria.DeafSchool.feature.schooloffice.bean;

/**
 * Meetings I am invited to: the same page of rows as the meetings I started.
 */
public class InvitMeetingListBean extends MyMeetingListBean {
}
