/*
 * A headline item: its ids, TitleCn, DescCn, read count, picture and creation time. getPic and
 * getTime return Pic and CreatTime unchanged.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class HeadlineCategory {
    public int id;
    public int NewsId;
    public String TitleCn;
    public String DescCn;
    public String ReadCount;
    public String Pic;
    public String CreatTime;

    public String getPic() {
        return Pic;
    }

    public String getTime() {
        return CreatTime;
    }
}
