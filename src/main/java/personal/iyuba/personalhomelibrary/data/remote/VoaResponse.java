/*
 * Answer types for VoaService; DeleteUserWork is a Done with a Completable parse.
 */
package personal.iyuba.personalhomelibrary.data.remote;

public interface VoaResponse extends Answers {
    class DeleteUserWork extends Done {
    }
}
