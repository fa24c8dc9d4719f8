/*
 * Reads and writes a user's name, and the group id stored for a pair of ids (userId, userOwnId).
 */
package personal.iyuba.personalhomelibrary.data.local;

public interface IChatUserNameDAO {
    String getUserName(int userId);

    int getGroupId(int userId, int userOwnId);

    void setGroupId(int userId, int userOwnId, int groupId);

    void setUserName(int userId, String userName, int groupId);
}
