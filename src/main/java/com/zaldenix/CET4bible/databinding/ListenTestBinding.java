/*
 * Binds the listen_test layout, whose root is a ScrollView, to typed fields for thirteen child
 * views: eight TextViews, two Buttons, an ImageView and two LinearLayouts. Both inflate overloads
 * build the view tree and finish in bind. bind looks up every child by id and either returns an
 * instance with all fields set or throws. Fields are final, so an instance never changes after
 * bind returns, and callers reach the whole tree through getRoot.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class ListenTestBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ScrollView so callers
   * need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView answer1;

  @NonNull
  public final TextView answer2;

  @NonNull
  public final TextView answer3;

  @NonNull
  public final TextView answer4;

  @NonNull
  public final LinearLayout backlayout;

  @NonNull
  public final Button buy;

  @NonNull
  public final ImageView cbFavorite;

  @NonNull
  public final TextView comment;

  @NonNull
  public final Button qsound;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView row;

  @NonNull
  public final TextView seeComments;

  @NonNull
  public final LinearLayout unVip;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every parameter.
   */
  private ListenTestBinding(@NonNull ScrollView rootView, @NonNull TextView answer1,
      @NonNull TextView answer2, @NonNull TextView answer3, @NonNull TextView answer4,
      @NonNull LinearLayout backlayout, @NonNull Button buy, @NonNull ImageView cbFavorite,
      @NonNull TextView comment, @NonNull Button qsound, @NonNull TextView question,
      @NonNull TextView row, @NonNull TextView seeComments, @NonNull LinearLayout unVip) {
    this.rootView = rootView;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.backlayout = backlayout;
    this.buy = buy;
    this.cbFavorite = cbFavorite;
    this.comment = comment;
    this.qsound = qsound;
    this.question = question;
    this.row = row;
    this.seeComments = seeComments;
    this.unVip = unVip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's LayoutParams from, so its
    // layout_ attributes are dropped; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams of the parent's type. attach is
    // false so the call returns the layout root, not parent, and bind below gets the right view.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.listen_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, because the child lookups need only the
    // root, not a parent.
    return bind(root);
  }

  @NonNull
  public static ListenTestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.answer1;
      TextView answer1 = ViewBindings.findChildViewById(rootView, id);
      if (answer1 == null) {
        break missingId;
      }

      id = R.id.answer2;
      TextView answer2 = ViewBindings.findChildViewById(rootView, id);
      if (answer2 == null) {
        break missingId;
      }

      id = R.id.answer3;
      TextView answer3 = ViewBindings.findChildViewById(rootView, id);
      if (answer3 == null) {
        break missingId;
      }

      id = R.id.answer4;
      TextView answer4 = ViewBindings.findChildViewById(rootView, id);
      if (answer4 == null) {
        break missingId;
      }

      id = R.id.backlayout;
      LinearLayout backlayout = ViewBindings.findChildViewById(rootView, id);
      if (backlayout == null) {
        break missingId;
      }

      id = R.id.buy;
      Button buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.cb_favorite;
      ImageView cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.qsound;
      Button qsound = ViewBindings.findChildViewById(rootView, id);
      if (qsound == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.row;
      TextView row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.see_comments;
      TextView seeComments = ViewBindings.findChildViewById(rootView, id);
      if (seeComments == null) {
        break missingId;
      }

      id = R.id.un_vip;
      LinearLayout unVip = ViewBindings.findChildViewById(rootView, id);
      if (unVip == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. A root that is not a ScrollView makes
      // this cast throw ClassCastException instead of the message below.
      return new ListenTestBinding((ScrollView) rootView, answer1, answer2, answer3, answer4,
          backlayout, buy, cbFavorite, comment, qsound, question, row, seeComments, unVip);
    }
    // getResourceName turns the numeric id into its package:type/name form, such as
    // "com.zaldenix.CET4bible:id/answer3", so the exception names the view instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
