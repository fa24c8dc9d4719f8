/*
 * Holds two lists for a doing: DoingComment entries and DoingAgreeItem users.
 */
package personal.iyuba.personalhomelibrary.data.model;

import java.util.List;

public class DoingCommentList {
    public List<DoingComment> doingCommentList;
    public List<DoingAgreeItem> doingAgreeList;
}
