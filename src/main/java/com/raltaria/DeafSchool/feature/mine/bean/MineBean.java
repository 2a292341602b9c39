/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.raltaria.DeafSchool.feature.mine.bean;

public class MineBean {
}
