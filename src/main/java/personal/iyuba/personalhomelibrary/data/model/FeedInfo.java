/*
 * An entry carrying only an image string, which getImage returns.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class FeedInfo {
    public String image;

    public String getImage() {
        return image;
    }
}
