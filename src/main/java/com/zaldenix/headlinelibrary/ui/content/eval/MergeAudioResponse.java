/*
 * Holds a published merged recording and builds the pieces a share needs: a title formatted from a
 * string resource with the username and title, titleCn as the short text, a play page url, and
 * imgUrl as the picture.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.content.Context;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.module.commonvar.CommonVars;

/**
 * A published merged recording, as it is shared.
 */
public class MergeAudioResponse {
    public int id;
    public int credit;
    public String type;
    public String path;
    public int voaId;
    public String imgUrl;
    public String title;
    public String titleCn;
    public String description;
    public String username;
    public String mergeUrl;

    public String getShareTitle(Context context) {
        return context.getString(R.string.headline_merge_share_title, username, title);
    }

    public String getShareShortText(Context context) {
        return titleCn;
    }

    public String getShareUrl() {
        // The url is built from the id and the topic of type on the voa host of CommonVars.domain;
        // for example, id 12 gives play.jsp?id=12&apptype= followed by that topic.
        return "http://voa." + CommonVars.domain + "/voa/play.jsp?id=" + id + "&apptype=" + HeadlineType.getTopic(type);
    }

    public String getShareImageUrl() {
        return imgUrl;
    }
}
