/*
 * Holds a category tab's name and filter code, with unchecked getters and setters; HLDBManager's
 * category query treats code 0 as every category.
 */
package com.zaldenix.headlinelibrary.data.model;

/**
 * A category tab: its name and code.
 */
public class TitleType {
    private String categoryName;
    private int categoryCode;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }
}
