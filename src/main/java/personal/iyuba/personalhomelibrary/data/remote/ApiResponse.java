/*
 * Response types for ApiService, adding a Simple XML parser for the credits answer.
 */
package personal.iyuba.personalhomelibrary.data.remote;

import com.zaldenix.module.toolbox.SingleParser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import io.reactivex.Single;
import personal.iyuba.personalhomelibrary.data.model.UpdateScoreInfo;

public interface ApiResponse extends Answers {

    /** The credits server's XML answer: result 200 adds credit, 201 is a repeat of today's. */
    @Root(name = "response", strict = false)
    class UpdateScore implements SingleParser<UpdateScoreInfo> {
        @Element(name = "result") public int result;
        /**
         * With required false, a missing element leaves the int at 0, so a 201 answer without
         * addcredit reports a change of 0.
         */
        @Element(name = "addcredit", required = false) public int creditChange;
        @Element(name = "totalcredit", required = false) public int totalCredit;

        @Override
        public Single<UpdateScoreInfo> parse() {
            // Any other code, such as 0, fails with fixed text, because this answer has no message
            // field.
            if (result != 200 && result != 201) {
                return Single.error(new Throwable("update score failed."));
            }
            UpdateScoreInfo info = new UpdateScoreInfo();
            info.creditChange = creditChange;
            info.totalCredit = totalCredit;
            return Single.just(info);
        }
    }
}
