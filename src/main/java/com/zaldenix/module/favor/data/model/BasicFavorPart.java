package com.zaldenix.module.favor.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A collected (favourite) item of a user; flag "1" means collected, synflg "0" not yet synced.
 */
@Getter
@Setter
public class BasicFavorPart {
    private String id;
    private String userId;
    private String type;
    private String category;
    private String categoryName;
    private String createTime;
    private String pic;
    private String titleCn;
    private String title;
    private String synflg;
    private String insertFrom;
    private String other1;
    private String other2;
    private String other3;
    private String flag;
    private String collectTime;
    private String sound;
    private String source;
}
