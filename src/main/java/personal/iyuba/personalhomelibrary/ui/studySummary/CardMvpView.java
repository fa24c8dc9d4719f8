/*
 * Callbacks for a study-summary card: a toast, or the loaded StudySummary.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.mvp.MvpView;
import personal.iyuba.personalhomelibrary.data.model.StudySummary;

public interface CardMvpView extends MvpView {
    void showToast(String msg);
    void onSummaryLoaded(StudySummary studySummary);
}
