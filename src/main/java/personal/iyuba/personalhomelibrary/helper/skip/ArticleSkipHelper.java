package personal.iyuba.personalhomelibrary.helper.skip;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;

/**
 * Opens an article of the host. The module holds no article screens: each call comes right after
 * a PersonalSkipEvent for the same article, which the host subscribes to and opens; the helper
 * only checks that one subscriber is there to take it.
 */
public class ArticleSkipHelper {
    private final Context mContext;

    private ArticleSkipHelper(Context context) {
        mContext = context;
    }

    /**
     * Each call builds a new helper; nothing is shared between calls.
     */
    public static ArticleSkipHelper Instance(Context context) {
        return new ArticleSkipHelper(context);
    }

    /**
     * Returns true only when the default bus has a PersonalSkipEvent subscriber. This method does
     * not post the event.
     */
    public boolean toArticle(String type, int id) {
        return EventBus.getDefault().hasSubscriberForEvent(PersonalSkipEvent.class);
    }
}
