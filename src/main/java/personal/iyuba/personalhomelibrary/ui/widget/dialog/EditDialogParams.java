/*
 * The context and callback are fixed at construction, while the texts and maxEms stay mutable
 * package fields that are filled in one by one.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.content.Context;

/** What an EditViewDialog.Builder collects before it creates the dialog. */
class EditDialogParams {
    final Context context;
    final EditDialogCallBack callBack;
    String mTitle;
    String mMessage;
    String mEtInput;
    String mHint;
    String mAgree;
    int maxEms;

    EditDialogParams(Context context, EditDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }
}
