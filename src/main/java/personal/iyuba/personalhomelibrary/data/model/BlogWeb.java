/*
 * A blog entry's result code, subject, message and picture, with a getter for the picture.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class BlogWeb {
    public int result;
    public String subject;
    public String message;
    public String pic;

    public String getPic() {
        return pic;
    }
}
