/*
 * Credit and money values for a user, built from a successful basic info response.
 */
package com.zaldenix.imooclib.data.model;

public class UserBasicInfo {

    /**
     * Leaves credit and money at zero.
     */
    public UserBasicInfo() {
    }

    public UserBasicInfo(int credit, int money) {
        this.credit = credit;
        this.money = money;
    }

    public int credit;
    public int money;

    public int getCredit() {
        return credit;
    }

    public int getMoney() {
        return money;
    }
}
