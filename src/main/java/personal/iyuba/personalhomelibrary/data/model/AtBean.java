/*
 * A mentioned user: display name and uid, both set by the constructor.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class AtBean {
    public String name;
    public int uid;

    public AtBean(String name, int uid) {
        this.name = name;
        this.uid = uid;
    }
}
