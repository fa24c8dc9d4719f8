/*
 * Holds one comment mapped by Gson from the author, message, dateline, uid, username and vip keys,
 * with getUId turning the string uid into an int.
 */
package personal.iyuba.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DoingComment {
    @SerializedName("author")
    public String author;
    @SerializedName("message")
    public String message;
    @SerializedName("dateline")
    public String dateline;
    @SerializedName("uid")
    public String uid;
    @SerializedName("username")
    public String username;
    @SerializedName("vip")
    public String vip;

    public int getUId() {

        // A null or empty uid gives 0; a non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(uid)) {
            return 0;
        } else {
            return Integer.valueOf(uid);
        }

    }


}
