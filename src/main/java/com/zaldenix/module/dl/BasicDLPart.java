/*
 * Plain data holder for one downloaded item: Lombok generates a getter and a setter for each
 * field. Every field is a String, including the creation time and the download tag.
 */
package com.zaldenix.module.dl;

import lombok.Getter;
import lombok.Setter;

/**
 * A downloaded item as one row of BasicDLPartHeadlinesList.
 */
@Getter
@Setter
public class BasicDLPart {
    private String id;
    private String type;
    private String category;
    private String categoryName;
    private String createTime;
    private String pic;
    private String titleCn;
    private String title;
    private String insertFrom;
    private String other1;
    private String other2;
    private String other3;
    private String downTag;
}
