/*
 * Saves an up-vote record for an item id and user, and checks whether one exists.
 */
package personal.iyuba.personalhomelibrary.data.local;

public interface IUpVoteStudyDAO {
    boolean findUpVoteRecord(String id, int userId);

    void saveUpVoteRecord(String id, int userId);
}
