/*
 * Shows a title and message in a custom inflated layout using BaseTransientBottomBar: make
 * inflates the view and passes it to the constructor, which hands it to the base class and then
 * fills in both texts.
 */
package personal.iyuba.personalhomelibrary.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class CustomSnackBar extends BaseTransientBottomBar<CustomSnackBar> {

  public static CustomSnackBar make(ViewGroup parent, String title, String message) {

    // attachToRoot is false because the base class places the content inside its own container
    // view.
    final View content = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.personal_partial_top_snackbar_permission, parent, false);

    // These callbacks only log timings, so the content gets no animation of its own.
    return new CustomSnackBar(parent, content, new ContentViewCallback() {
      @Override
      public void animateContentIn(int delay, int duration) {
        Timber.d("animate content in, delay: %s, duration: %s", delay, duration);
      }

      @Override
      public void animateContentOut(int delay, int duration) {
        Timber.d("animate content out, delay: %s, duration: %s", delay, duration);
      }
    }, title, message);
  }

  protected CustomSnackBar(ViewGroup parent, View content, ContentViewCallback contentViewCallback,
      String title, String message) {
    super(parent, content, contentViewCallback);
    init(content, title, message);
  }

  private void init(View view, String title, String message) {
    // Indefinite duration keeps the bar shown until code dismisses it.
    setDuration(LENGTH_INDEFINITE);
    // Clearing the bar's own background and padding leaves the inflated layout to define its whole
    // look.
    getView().setBackgroundColor(
        ContextCompat.getColor(getView().getContext(), android.R.color.transparent));
    getView().setPadding(0, 0, 0, 0);

    ((TextView) view.findViewById(R.id.tv_snack_title)).setText(title);
    ((TextView) view.findViewById(R.id.tv_snack_message)).setText(message);
  }
}
