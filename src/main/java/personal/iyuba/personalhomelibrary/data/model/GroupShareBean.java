/*
 * An image string and a feed id, both fixed through the constructor.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class GroupShareBean {
    public String image;
    public int feedId;

    public GroupShareBean(String image, int feedId) {
        this.image = image;
        this.feedId = feedId;
    }
}
