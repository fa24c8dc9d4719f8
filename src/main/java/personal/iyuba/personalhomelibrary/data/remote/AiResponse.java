/*
 * Payload types for AiService; because it extends Answers, AiResponse.Data names the shared
 * wrapper, and ApplyGroup inherits Done's result check, so its parse gives a Completable.
 */
package personal.iyuba.personalhomelibrary.data.remote;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.AtBean;
import personal.iyuba.personalhomelibrary.data.model.MessageBean;

public interface AiResponse extends Answers {
    class ApplyGroup extends Done {
    }

    class GetMessage {
        public List<MessageBean> data;
        public List<AtBean> atIds;
    }

    class GroupData {
        public boolean isSuccess;
        public String groupDesc;
        public String groupImage;
    }
}
