/*
 * Profile summary that arrives as the payload of CnApiService.getUserBasicInfo; the counts and
 * statuses are ints, and the names and bio are text.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class UserBasicInfo {
    public String userName;
    public String nickName;
    public String gender;
    public String bio;
    public int vipStatus;
    public int relation;
    public int allThumbUp;
    public int follower;
    public int following;

    public String getBio() {
        return bio;
    }
}
