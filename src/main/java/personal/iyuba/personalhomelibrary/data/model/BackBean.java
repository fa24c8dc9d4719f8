/*
 * A user's post with id, name, text and date, plus the fields senChinese and isChinese.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class BackBean {
    public int Userid;
    public String UserName;
    public String ShuoShuo;
    public String CreateDate;
    public String senChinese;
    public boolean isChinese;
}
