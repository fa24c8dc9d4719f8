package com.zaldenix.CET4bible.bean;

/**
 * Answer of the domain lookup. A result of 201 together with updateflg 1 means a new domain is
 * available; anything else means the current one is up to date.
 */
public class DomainBean {

    /**
     * Read together with updateflg, so 201 alone does not signal a new domain.
     */
    private int result;
    private int updateflg;
    private String short1;
    private String short2;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getUpdateflg() {
        return updateflg;
    }

    public void setUpdateflg(int updateflg) {
        this.updateflg = updateflg;
    }

    /**
     * short1 and short2 have only getters, so only a reader that writes fields directly can fill
     * them.
     */
    public String getShort1() {
        return short1;
    }

    public String getShort2() {
        return short2;
    }
}
