/*
 * Holds one exam list entry's four public string fields, and toString renders them as JSON through
 * a new Gson instance.
 */
package com.zaldenix.CET4bible.util.exam;

import com.google.gson.Gson;

public class DbExamListBean {
    public String title;
    public String image;
    public String version;
    public String year;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
