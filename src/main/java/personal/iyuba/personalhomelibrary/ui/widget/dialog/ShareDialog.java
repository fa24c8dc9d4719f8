package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.content.Context;

/** The share sheet without the repost item, titled with what sharing earns. */
public class ShareDialog extends ShareBottomDialog {

    public ShareDialog(Context context) {
        super(context, false, false);
    }

    /**
     * It returns this dialog so the call can be chained after construction.
     */
    public ShareDialog setShareTitle(String title) {
        setTitle(title);
        return this;
    }
}
