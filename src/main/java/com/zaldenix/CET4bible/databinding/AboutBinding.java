/*
 * Binds the about layout's views to typed final fields so callers reach them without repeated
 * lookups. Callers obtain an instance through inflate, which builds the layout and hands its root
 * to bind, or call bind directly on an already inflated root. bind looks up every required child
 * id in a fixed order. It then either constructs the binding with all of them or throws naming the
 * first id it could not find. Once built, the object only hands out the references it captured and
 * holds no other state.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.RoundProgressBar;

/**
 * Instances exist only through bind, since the constructor is private, so every public field is a
 * view found under the same root.
 */
public final class AboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout announcer;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final RelativeLayout feedback;

  @NonNull
  public final ImageView go;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout l2;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout logOff;

  @NonNull
  public final TextView meTvFilingNumber;

  @NonNull
  public final ImageView newApp;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final RelativeLayout praise;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final RelativeLayout rulePerson;

  @NonNull
  public final TextView textview;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final RelativeLayout update;

  @NonNull
  public final TextView version;

  /**
   * Only stores the references; all null checks happen in bind before this runs, which is why
   * every parameter can be marked NonNull.
   */
  private AboutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout announcer,
      @NonNull Button buttonBack, @NonNull RelativeLayout feedback, @NonNull ImageView go,
      @NonNull ImageView icon, @NonNull LinearLayout l1, @NonNull LinearLayout l2, @NonNull View line,
      @NonNull RelativeLayout logOff, @NonNull TextView meTvFilingNumber, @NonNull ImageView newApp,
      @NonNull TextView playTitleInfo, @NonNull RelativeLayout praise, @NonNull RelativeLayout r1,
      @NonNull RoundProgressBar roundProgressBar, @NonNull RelativeLayout rulePerson,
      @NonNull TextView textview, @NonNull TextView tvAppName, @NonNull RelativeLayout update,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.announcer = announcer;
    this.buttonBack = buttonBack;
    this.feedback = feedback;
    this.go = go;
    this.icon = icon;
    this.l1 = l1;
    this.l2 = l2;
    this.line = line;
    this.logOff = logOff;
    this.meTvFilingNumber = meTvFilingNumber;
    this.newApp = newApp;
    this.playTitleInfo = playTitleInfo;
    this.praise = praise;
    this.r1 = r1;
    this.roundProgressBar = roundProgressBar;
    this.rulePerson = rulePerson;
    this.textview = textview;
    this.tvAppName = tvAppName;
    this.update = update;
    this.version = version;
  }

  /**
   * Returns the same root view that was passed to bind, not a new view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent, while passing parent still lets it supply layout params for the root.
    View root = inflater.inflate(R.layout.about, parent, false);
    // Attaching is done by hand afterwards, so parent must be non-null whenever attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first id in the list whose view is absent stops the search, and the ids after
   * it are never checked.
   */
  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block early on a missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.announcer;
      // ViewBindings.findChildViewById searches only beneath rootView's children, so the root
      // view's own id is never matched. A root that is not a ViewGroup makes this first lookup
      // fail, so the error names announcer.
      RelativeLayout announcer = ViewBindings.findChildViewById(rootView, id);
      if (announcer == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.feedback;
      RelativeLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.go;
      // Example: if the layout lacks go, the three lookups above succeed, id is left at R.id.go,
      // the break skips the constructor call and the error names that id.
      ImageView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      LinearLayout l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.log_off;
      RelativeLayout logOff = ViewBindings.findChildViewById(rootView, id);
      if (logOff == null) {
        break missingId;
      }

      id = R.id.me_tv_filing_number;
      TextView meTvFilingNumber = ViewBindings.findChildViewById(rootView, id);
      if (meTvFilingNumber == null) {
        break missingId;
      }

      id = R.id.newApp;
      ImageView newApp = ViewBindings.findChildViewById(rootView, id);
      if (newApp == null) {
        break missingId;
      }

      id = R.id.play_title_info;
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (playTitleInfo == null) {
        break missingId;
      }

      id = R.id.praise;
      RelativeLayout praise = ViewBindings.findChildViewById(rootView, id);
      if (praise == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.roundProgressBar;
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.rule_person;
      RelativeLayout rulePerson = ViewBindings.findChildViewById(rootView, id);
      if (rulePerson == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.update;
      RelativeLayout update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new AboutBinding((RelativeLayout) rootView, announcer, buttonBack, feedback, go, icon,
          l1, l2, line, logOff, meTvFilingNumber, newApp, playTitleInfo, praise, r1,
          roundProgressBar, rulePerson, textview, tvAppName, update, version);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a package:id/name
    // string, for example ending in id/log_off when logOff is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException rather than returning null, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
