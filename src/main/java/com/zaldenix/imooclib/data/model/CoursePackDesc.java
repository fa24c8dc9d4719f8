/*
 * Plain fields describing a course pack; price and realPrice are kept as strings, not numbers.
 */
package com.zaldenix.imooclib.data.model;

public class CoursePackDesc {
    public int id;
    public String name;
    public String qq;
    public String ownerId;
    public String condition;
    public String price;
    public String realPrice;
    public String detail;
    public String description;
    public int viewCount;
}
