/*
 * Stores and reads a status number for each pair of user and group ids.
 */
package personal.iyuba.personalhomelibrary.data.local;

public interface GroupUserInfoIDAO {
    void setInfo(int userId, int groupId, int status);

    int getInfo(int userId, int groupId);
}
