/*
 * An album entry: its id, name and picture, with a getter for the picture.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class AlbumList {
    public int albumId;
    public String albumName;
    public String pic;

    public String getPic() {
        return pic;
    }
}
