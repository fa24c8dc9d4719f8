/*
 * Answer types for DaxueService; UpVoteComment is a Done and is also reused by VoaService.
 */
package personal.iyuba.personalhomelibrary.data.remote;

public interface DaxueResponse extends Answers {
    class UpVoteComment extends Done {
    }
}
