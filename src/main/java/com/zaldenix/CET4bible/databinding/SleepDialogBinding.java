/*
 * Binds the sleep_dialog layout: a LinearLayout root with buttons exitBtn0, exitBtn1, sleeptime_de
 * and sleeptime_in, a TextView explain, and EditTexts for hour and minute. inflate builds the tree
 * and passes it to bind. bind fetches each child once into a public final field, which callers use
 * to attach listeners or read the entered values. The root view is exposed twice, through getRoot
 * and as exitLayout.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class SleepDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exitBtn0;

  @NonNull
  public final Button exitBtn1;

  /**
   * This is the same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final LinearLayout exitLayout;

  @NonNull
  public final TextView explain;

  @NonNull
  public final Button sleeptimeDe;

  @NonNull
  public final EditText sleeptimeHour;

  @NonNull
  public final Button sleeptimeIn;

  @NonNull
  public final EditText sleeptimeMinute;

  private SleepDialogBinding(@NonNull LinearLayout rootView, @NonNull Button exitBtn0,
      @NonNull Button exitBtn1, @NonNull LinearLayout exitLayout, @NonNull TextView explain,
      @NonNull Button sleeptimeDe, @NonNull EditText sleeptimeHour, @NonNull Button sleeptimeIn,
      @NonNull EditText sleeptimeMinute) {
    this.rootView = rootView;
    this.exitBtn0 = exitBtn0;
    this.exitBtn1 = exitBtn1;
    this.exitLayout = exitLayout;
    this.explain = explain;
    this.sleeptimeDe = sleeptimeDe;
    this.sleeptimeHour = sleeptimeHour;
    this.sleeptimeIn = sleeptimeIn;
    this.sleeptimeMinute = sleeptimeMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SleepDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater give the root its layout params.
    // Attachment is then done by hand, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.sleep_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each required child is checked in turn. The first null stores its id and jumps past the
    // return to the exception, so later lookups are skipped.
    missingId: {
      Button exitBtn0 = ViewBindings.findChildViewById(rootView, R.id.exitBtn0);
      if (exitBtn0 == null) {
        id = R.id.exitBtn0;
        break missingId;
      }
      Button exitBtn1 = ViewBindings.findChildViewById(rootView, R.id.exitBtn1);
      if (exitBtn1 == null) {
        id = R.id.exitBtn1;
        break missingId;
      }
      // exitLayout is taken straight from the root by a cast instead of a search, so it has no
      // missing-id branch and cannot fail at this point apart from a wrong root type.
      LinearLayout exitLayout = (LinearLayout) rootView;
      TextView explain = ViewBindings.findChildViewById(rootView, R.id.explain);
      if (explain == null) {
        id = R.id.explain;
        break missingId;
      }
      Button sleeptimeDe = ViewBindings.findChildViewById(rootView, R.id.sleeptime_de);
      if (sleeptimeDe == null) {
        id = R.id.sleeptime_de;
        break missingId;
      }
      EditText sleeptimeHour = ViewBindings.findChildViewById(rootView, R.id.sleeptime_hour);
      if (sleeptimeHour == null) {
        id = R.id.sleeptime_hour;
        break missingId;
      }
      Button sleeptimeIn = ViewBindings.findChildViewById(rootView, R.id.sleeptime_in);
      if (sleeptimeIn == null) {
        id = R.id.sleeptime_in;
        break missingId;
      }
      EditText sleeptimeMinute = ViewBindings.findChildViewById(rootView, R.id.sleeptime_minute);
      if (sleeptimeMinute == null) {
        id = R.id.sleeptime_minute;
        break missingId;
      }
      // rootView is cast again here, so the rootView and exitLayout fields end up pointing to the
      // same LinearLayout.
      return new SleepDialogBinding((LinearLayout) rootView, exitBtn0, exitBtn1, exitLayout,
          explain, sleeptimeDe, sleeptimeHour, sleeptimeIn, sleeptimeMinute);
    }
    // The message holds the full resource name of the first missing view, for example one ending
    // in ":id/sleeptime_hour".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
