package com.raltaria.DeafSchool.bean;

/**
 * Reply to edu00030 (revoke a duty record): status "1" when done, else msg says why.
 */
public class WatchBean extends DutyType {
}
