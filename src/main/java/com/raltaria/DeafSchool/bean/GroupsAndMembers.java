package com.raltaria.DeafSchool.bean;

public class GroupsAndMembers {
}
