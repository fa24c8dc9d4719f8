/*
 * Plain holder for a user's profile counters and a few text fields, all set through the
 * constructor.
 */
package com.zaldenix.headlinelibrary.data.model;

public class UserBasicInfo {

    public int credit;
    public int money;
    public int follower;
    public int following;
    public int relation;
    public int doings;
    public int views;
    public String gender;
    public String text;
    public String distance;

    /**
     * The ten arguments are positional: seven ints, then three Strings, in the order the fields
     * are declared. Swapping two int arguments compiles without error but fills the wrong fields.
     */
    public UserBasicInfo(int credit, int money, int follower, int following, int relation, int doings, int views, String gender, String text, String distance) {
        this.credit = credit;
        this.money = money;
        this.follower = follower;
        this.following = following;
        this.relation = relation;
        this.doings = doings;
        this.views = views;
        this.gender = gender;
        this.text = text;
        this.distance = distance;
    }

    public int getMoney() {
        return this.money;
    }
}
