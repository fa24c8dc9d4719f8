/*
 * Plain mutable holder for a start point and an end point as floats.
 */
package com.zaldenix.abilitytest.widget;

public class Coordinates {
    //坐标的封装类
    public  float Xstart;
    public  float Ystart;
    public  float Xend;
    public   float Yend;
}
