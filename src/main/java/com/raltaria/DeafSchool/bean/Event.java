/*
 * Event object that passes an int code in what, with optional text, object payload, position and
 * Bundle, between parts of the app. The static int constants are the values stored in what.
 */
package com.raltaria.DeafSchool.bean;

import android.os.Bundle;
import android.util.Log;

/**
 * 事件module
 */
public class Event {
    /**
     * 00 is an octal literal, so this code equals 0.
     */
    public static final int DELETE_GROUP=00;
    public static final int INVITE_MEMBER_ADD=1;
    public static final int INVITE_MEMBER_REMOVE=2;
    public static final int INVITE_MEMBER_SUC =3;
    public static final int DELETE_MEMBER_REMOVE=4;
    public static final int DELETE_MEMBER_ADD=5;
    public static final int SEARCH_MEMBER_ADD=6;
    public static final int SEARCH_MEMBER_REMOVE=7;
    public static final int CHOOSE_LINKMAN=8;
    public static final int LIKEMANONE=9;
    public static final int DELETE_LEAVE_RECORDE=10;
    public static final int INVITE_MEMBER_ADD_LIST=10;
    public static final int INVITE_MEMBER_REMOVE_LIST=11;
    public static final int DELETE_MEMBER_REMOVE_LIST=12;
    public static final int DELETE_MEMBER_ADD_LIST=13;
    public static final int LEAVE_FILTER=11;
    public static final int LEAVE_FILTER_ALL=12;
    public Bundle bundle;
    public static final String BUNDLE_CARTPROID="cart_pro_id";


    public static final int  INPUT_LEAVE_RECORDE =9;
    public static final int ONDUTY_INPUT_SUC =99;
    public static final int ONDUTY_FILTER =100;
    public static final int CREATE_MEETING_SUC =101;
    public static final int CHOOSE_SEARCH_ONE=102;
    public static final int CHOOSE_SEARCH_ADD=103;
    public static final int CHOOSE_SEARCH_REMOVE=104;
    public static final int CREATE_GROUP_MASSAGE_SUC=105;
    public static final int DELETE_GROUP_MASSAGE=106;
    public static final int REDISPATCHR=107;
    public int what;
    public int position;
    public String msg;
    public Object obj;
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
    /**
     * Sets only what; msg, obj, position and bundle stay null or zero until they are assigned.
     */
    public Event(int what){
        this.what=what;
    }
    public static final int REFRESH_AGAIN=108;
    /**
     * Also logs msg at debug level. The tag is the class's toString text, for example "class
     * com.raltaria.DeafSchool.bean.Event".
     */
    public Event(int what ,String msg){
        this.what=what;
        this.msg=msg;
        Log.d(Event.class.toString(),msg);
    }
    /**
     * The code parameter is stored in what; msg stays null and nothing is logged.
     */
    public Event(int code, Object obj){
        this.what=code;
        this.obj=obj;
    }
    /**
     * Sets all three fields and logs msg the same way as the two-argument text constructor.
     */
    public Event(int code,String msg, Object obj){
        this.what=code;
        this.msg=msg;
        this.obj=obj;
        Log.d(Event.class.toString(),msg);
    }
}
