/*
 * Binds the sort_set layout, whose RelativeLayout root contains nested RelativeLayouts, three
 * radio buttons, two list views, a ScrollView and text and image views. The inflate overloads
 * inflate the layout and pass the root to bind. bind resolves fourteen children in a fixed order
 * and stores them, together with the root, in public final fields. One list uses the framework id
 * android.R.id.list. The other is typed as the app's ListViewForScrollView.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.widget.ListViewForScrollView;

public final class SortSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final RelativeLayout basic;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final RadioButton defaultRadio;

  /**
   * Typed as the app's ListViewForScrollView. The view with id initial must be that class or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ListViewForScrollView initial;

  @NonNull
  public final ImageView lineRoot;

  /**
   * Found by the framework id android.R.id.list rather than an app id, so the layout must declare
   * it as the android list id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final TextView playTitleInfo;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout random;

  @NonNull
  public final RadioButton randomRadio;

  /**
   * A child RelativeLayout with id root. It is distinct from rootView, and getRoot never returns
   * this field.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RadioButton rootRadio;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView txtLetter;

  private SortSetBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull RelativeLayout basic, @NonNull ImageView buttonBack,
      @NonNull RadioButton defaultRadio, @NonNull ListViewForScrollView initial,
      @NonNull ImageView lineRoot, @NonNull ListView list, @NonNull TextView playTitleInfo,
      @NonNull RelativeLayout r1, @NonNull RelativeLayout random, @NonNull RadioButton randomRadio,
      @NonNull RelativeLayout root, @NonNull RadioButton rootRadio, @NonNull ScrollView scrollview,
      @NonNull TextView txtLetter) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.basic = basic;
    this.buttonBack = buttonBack;
    this.defaultRadio = defaultRadio;
    this.initial = initial;
    this.lineRoot = lineRoot;
    this.list = list;
    this.playTitleInfo = playTitleInfo;
    this.r1 = r1;
    this.random = random;
    this.randomRadio = randomRadio;
    this.root = root;
    this.rootRadio = rootRadio;
    this.scrollview = scrollview;
    this.txtLetter = txtLetter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attaching is done by the explicit addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sort_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // backlayout is the root view cast directly, not a lookup, so it has no missing-id branch.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      RelativeLayout basic = ViewBindings.findChildViewById(rootView, R.id.basic);
      if (basic == null) {
        id = R.id.basic;
        break missingId;
      }
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, R.id.button_back);
      if (buttonBack == null) {
        id = R.id.button_back;
        break missingId;
      }
      RadioButton defaultRadio = ViewBindings.findChildViewById(rootView, R.id.default_radio);
      if (defaultRadio == null) {
        id = R.id.default_radio;
        break missingId;
      }
      ListViewForScrollView initial = ViewBindings.findChildViewById(rootView, R.id.initial);
      if (initial == null) {
        id = R.id.initial;
        break missingId;
      }
      ImageView lineRoot = ViewBindings.findChildViewById(rootView, R.id.line_root);
      if (lineRoot == null) {
        id = R.id.line_root;
        break missingId;
      }
      // Because this uses android.R.id.list, a missing list reports the framework's resource name,
      // for example "android:id/list", instead of one from the app's package.
      ListView list = ViewBindings.findChildViewById(rootView, android.R.id.list);
      if (list == null) {
        id = android.R.id.list;
        break missingId;
      }
      TextView playTitleInfo = ViewBindings.findChildViewById(rootView, R.id.play_title_info);
      if (playTitleInfo == null) {
        id = R.id.play_title_info;
        break missingId;
      }
      // Lookups continue in field order. Each null stores its id and breaks to the exception, so
      // only the first missing view among the fourteen is named.
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, R.id.r1);
      if (r1 == null) {
        id = R.id.r1;
        break missingId;
      }
      RelativeLayout random = ViewBindings.findChildViewById(rootView, R.id.random);
      if (random == null) {
        id = R.id.random;
        break missingId;
      }
      RadioButton randomRadio = ViewBindings.findChildViewById(rootView, R.id.random_radio);
      if (randomRadio == null) {
        id = R.id.random_radio;
        break missingId;
      }
      RelativeLayout root = ViewBindings.findChildViewById(rootView, R.id.root);
      if (root == null) {
        id = R.id.root;
        break missingId;
      }
      RadioButton rootRadio = ViewBindings.findChildViewById(rootView, R.id.root_radio);
      if (rootRadio == null) {
        id = R.id.root_radio;
        break missingId;
      }
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, R.id.scrollview);
      if (scrollview == null) {
        id = R.id.scrollview;
        break missingId;
      }
      TextView txtLetter = ViewBindings.findChildViewById(rootView, R.id.txt_letter);
      if (txtLetter == null) {
        id = R.id.txt_letter;
        break missingId;
      }
      // rootView is cast to RelativeLayout a second time, so backlayout and the private rootView
      // hold the same object.
      return new SortSetBinding((RelativeLayout) rootView, backlayout, basic, buttonBack,
          defaultRadio, initial, lineRoot, list, playTitleInfo, r1, random, randomRadio, root,
          rootRadio, scrollview, txtLetter);
    }
    // getResourceName maps the stored id to its "package:id/name" form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
