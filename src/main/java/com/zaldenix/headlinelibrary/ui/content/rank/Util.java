/*
 * Fills an avatar slot. When the image URL equals the site's default no-avatar address, it hides
 * the image and shows a letter badge taken from the name. Otherwise it loads the URL with Glide
 * and crops it to a circle. getFirstChar picks the badge text and colour from the first digit,
 * ASCII letter or Chinese ideograph found in the name.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.regex.Pattern;

class Util {
    static void setHeadView(Context context, String imageSrc, String name, ImageView imageView, TextView textTv) {
        // Built from CommonVars.domain on each call and compared by exact string equality, so any
        // other URL, even another form of the same one, goes through Glide.
        final String noImageUrl = "http://static1." + CommonVars.domain + "/uc_server/images/noavatar_middle.jpg";
        if (noImageUrl.equals(imageSrc)) {
            imageView.setVisibility(View.INVISIBLE);
            textTv.setVisibility(View.VISIBLE);

            Pair<Boolean, String> info = getFirstChar(name);
            // first is true for a letter or the fallback, which gives a green badge. Digits and
            // Chinese characters give blue.
            textTv.setBackgroundResource(info.first ? R.drawable.headline_rank_green : R.drawable.headline_rank_blue);
            textTv.setText(info.second);
        } else {
            textTv.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);

            // The same blue drawable serves as both placeholder and error image, so a failed load
            // still fills the slot.
            Glide.with(context).load(imageSrc)
                    .placeholder(R.drawable.headline_rank_blue)
                    .error(R.drawable.headline_rank_blue)
                    .circleCrop()
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Each pattern is matched against a single-character string, so "[0-9]*" accepts exactly one
     * digit here.
     */
    private static final Pattern PatternDigit = Pattern.compile("[0-9]*");
    private static final Pattern PatternAlphabet = Pattern.compile("[a-zA-Z]");
    private static final Pattern PatternChinese = Pattern.compile("[\u4e00-\u9fa5]");

    private static Pair<Boolean, String> getFirstChar(String name) {
        // Characters are tested left to right and the first match wins. For "__7x", "_" is skipped
        // and "7" is returned with a blue badge. For "abc", "a" is returned with a green badge.
        for (int i = 0; i < name.length(); ++i) {
            // One UTF-16 unit at a time, so each half of a surrogate pair matches no pattern and
            // is skipped.
            String subStr = name.substring(i, i + 1);
            if (PatternDigit.matcher(subStr).matches()) {
                return Pair.create(false, subStr);
            } else if (PatternAlphabet.matcher(subStr).matches()) {
                // 绿色背景
                return Pair.create(true, subStr);
            } else if (PatternChinese.matcher(subStr).matches()) {
                return Pair.create(false, subStr);
            }
        }

        // A name with no digit, letter or Chinese character, or an empty name, gets a green "A".
        return Pair.create(true, "A");
    }
}
