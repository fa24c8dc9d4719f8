package com.zaldenix.headlinelibrary.data.local.db;

/**
 * The user's upvote marks on comments (table CommentAgreeCount).
 */
interface IUpVoteDAO {
    /**
     * True when this user has already upvoted the comment with this id.
     */
    boolean isClickZAN(String userID, String id);

    void saveClickZan(String userID, String id);

    void deleteZan(String userID, String id);
}
