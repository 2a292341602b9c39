/*
 * Serializable wrapper around a list of Picture entries, each with a size, a position and two
 * image strings. The no-argument constructor starts with an empty ArrayList. The list constructor
 * stores whatever it receives, including null.
 */
package com.raltaria.DeafSchool.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pictures implements Serializable{
    public List<Picture> data = new ArrayList<>();

    public Pictures(){

    }

    public Pictures(List<Picture> list) {
        this.data = list;
    }

    public List<Picture> getData() {
        return data;
    }

    public void setData(List<Picture> data) {
        this.data = data;
    }

    public static class Picture implements Serializable {
        public int height, width, x, y;
        public String image;

        public String smallImage;
    }
}
