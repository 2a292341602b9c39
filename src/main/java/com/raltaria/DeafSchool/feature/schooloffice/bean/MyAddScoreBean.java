package com.raltaria.DeafSchool.feature.schooloffice.bean;

/**
 * One row of the study-style form: what is scored, its score, and the month's type (1 open and
 * not scored, 2 open and scored, 3 and 4 locked).
 */
public class MyAddScoreBean {
    private String name;
    private String score;
    private int type;

    public MyAddScoreBean(String name, String score, int type) {
        this.name = name;
        this.score = score;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }
}
