/*
 * Message object that carries an int action, a text and an optional payload. Each constructor
 * fills only its own arguments and leaves the rest at null or zero. city and cityId are set
 * directly, since no constructor sets them.
 */
package com.raltaria.DeafSchool.bean;

public class BusBean {
    public String msg;
    public int action;
    public Object object;


    public BusBean(int action, String msg) {
        this.action = action;
        this.msg = msg;
    }

    public BusBean(String msg) {
        this.msg = msg;
    }


    public String city;

    public BusBean(int action, Object object) {
        this.action = action;
        this.object = object;
    }
    public BusBean(String msg, Object object) {
        this.msg = msg;
        this.object = object;
    }

    public String cityId;

    public BusBean(int action) {
        this.action = action;
    }


}
