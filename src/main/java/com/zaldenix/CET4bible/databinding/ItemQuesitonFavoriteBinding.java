/*
 * Binds one row of a favorite-questions list: inflate builds it from its layout and bind resolves
 * twelve views by id. These are title and question-number texts, three image views, a
 * RoundProgressBar and six LinearLayouts, including three section containers. They are stored with
 * the LinearLayout root in public final fields that the private constructor sets once. bind checks
 * the ids in constructor order and throws NullPointerException for the first one missing, so a
 * holder that is returned always has every view.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.RoundProgressBar;

public final class ItemQuesitonFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articalTitle;

  @NonNull
  public final ImageView go;

  @NonNull
  public final ImageView imageDowned;

  @NonNull
  public final ImageView ivYear;

  @NonNull
  public final LinearLayout llTouch;

  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final LinearLayout sectionA;

  @NonNull
  public final LinearLayout sectionB;

  @NonNull
  public final LinearLayout sectionC;

  @NonNull
  public final LinearLayout testlistSub;

  @NonNull
  public final LinearLayout touch;

  @NonNull
  public final TextView tvQuestionNumber;

  /**
   * Only bind calls this, after each of the twelve lookups has returned non-null.
   */
  private ItemQuesitonFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articalTitle, @NonNull ImageView go, @NonNull ImageView imageDowned,
      @NonNull ImageView ivYear, @NonNull LinearLayout llTouch,
      @NonNull RoundProgressBar roundProgressBar, @NonNull LinearLayout sectionA,
      @NonNull LinearLayout sectionB, @NonNull LinearLayout sectionC,
      @NonNull LinearLayout testlistSub, @NonNull LinearLayout touch,
      @NonNull TextView tvQuestionNumber) {
    this.rootView = rootView;
    this.articalTitle = articalTitle;
    this.go = go;
    this.imageDowned = imageDowned;
    this.ivYear = ivYear;
    this.llTouch = llTouch;
    this.roundProgressBar = roundProgressBar;
    this.sectionA = sectionA;
    this.sectionB = sectionB;
    this.sectionC = sectionC;
    this.testlistSub = testlistSub;
    this.touch = touch;
    this.tvQuestionNumber = tvQuestionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuesitonFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters are built for the root until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuesitonFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. Attaching happens only through the addView branch, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_quesiton_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuesitonFavoriteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Twelve lookups run in sequence. If section_b is the first absent id, title, go,
    // image_downed, iv_year, ll_touch, roundProgressBar and section_a are all found, then the
    // break leaves id at R.id.section_b, and section_c onward are never searched.
    missingId: {
      id = R.id.artical_title;
      TextView articalTitle = ViewBindings.findChildViewById(rootView, id);
      if (articalTitle == null) {
        break missingId;
      }

      id = R.id.go;
      ImageView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.image_downed;
      ImageView imageDowned = ViewBindings.findChildViewById(rootView, id);
      if (imageDowned == null) {
        break missingId;
      }

      id = R.id.iv_year;
      ImageView ivYear = ViewBindings.findChildViewById(rootView, id);
      if (ivYear == null) {
        break missingId;
      }

      id = R.id.ll_touch;
      LinearLayout llTouch = ViewBindings.findChildViewById(rootView, id);
      if (llTouch == null) {
        break missingId;
      }

      id = R.id.roundProgressBar;
      // A view with this id must be a RoundProgressBar; any other type throws ClassCastException
      // at this assignment.
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.section_a;
      LinearLayout sectionA = ViewBindings.findChildViewById(rootView, id);
      if (sectionA == null) {
        break missingId;
      }

      id = R.id.section_b;
      LinearLayout sectionB = ViewBindings.findChildViewById(rootView, id);
      if (sectionB == null) {
        break missingId;
      }

      id = R.id.section_c;
      LinearLayout sectionC = ViewBindings.findChildViewById(rootView, id);
      if (sectionC == null) {
        break missingId;
      }

      // ll_touch and touch are separate ids and both must be present for the row to bind.
      id = R.id.testlist_sub;
      LinearLayout testlistSub = ViewBindings.findChildViewById(rootView, id);
      if (testlistSub == null) {
        break missingId;
      }

      id = R.id.touch;
      LinearLayout touch = ViewBindings.findChildViewById(rootView, id);
      if (touch == null) {
        break missingId;
      }

      id = R.id.tv_question_number;
      TextView tvQuestionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNumber == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, the type getRoot returns.
      return new ItemQuesitonFavoriteBinding((LinearLayout) rootView, articalTitle, go, imageDowned,
          ivYear, llTouch, roundProgressBar, sectionA, sectionB, sectionC, testlistSub, touch,
          tvQuestionNumber);
    }
    // The message carries the resource name, not the number, so it names the first missing view
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
