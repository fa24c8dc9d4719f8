package com.zaldenix.headlinelibrary.data.model;

/**
 * Like count of a headline and whether the user liked it ("1") or not ("0").
 */
public class LikeInfo {
    /**
     * The defaults of "0" hold when the answer leaves a key out.
     */
    public String AgreeCount = "0";
    public String myagree = "0";

    public boolean getMyAgree() {
        // Any value other than "1", including null, counts as not liked.
        return "1".equals(myagree);
    }

    public void setMyAgree(boolean agree) {
        myagree = agree ? "1" : "0";
    }
}
