/*
 * What a shareable item supplies: a URL for an app name, an image, audio, a title, and long and
 * short texts.
 */
package personal.iyuba.personalhomelibrary.data.model;

public interface Shareable {
    String getShareUrl(String appName);

    String getShareImageUrl();

    String getShareAudioUrl();

    String getShareTitle();

    String getShareLongText();

    String getShareShortText();
}
