/*
 * Completion-only answers for CnApiService; each class is a Done, so its parse yields a
 * Completable.
 */
package personal.iyuba.personalhomelibrary.data.remote;

public interface CnApiResponse extends Answers {
    class UploadMood extends Done {
    }

    class UploadAvatar extends Done {
    }

    class EditUserDetail extends Done {
    }

    class DeleteDoing extends Done {
    }

    class HandleAlbum extends Done {
    }
}
