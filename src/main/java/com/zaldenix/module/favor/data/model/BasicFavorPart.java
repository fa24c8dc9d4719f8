package com.zaldenix.module.favor.data.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A collected (favourite) item of a user; flag "1" means collected, synflg "0" not yet synced.
 */
@Getter
@Setter
public class BasicFavorPart {
    /**
     * Public fields and Lombok accessors both exist; BasicFavorDBManager uses the accessors and
     * stores every field as text.
     */
    public String id;
    public String userId;
    public String type;
    public String category;
    public String categoryName;
    public String createTime;
    public String pic;
    public String titleCn;
    public String title;
    public String synflg;
    public String insertFrom;
    public String other1;
    public String other2;
    public String other3;
    public String flag;
    public String collectTime;
    public String sound;
    public String source;
}
