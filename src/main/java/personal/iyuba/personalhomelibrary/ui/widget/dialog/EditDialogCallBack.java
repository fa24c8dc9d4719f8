/*
 * Receives the text the user entered when they agree in the dialog.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

public interface EditDialogCallBack {
    void agree(String input);
}
