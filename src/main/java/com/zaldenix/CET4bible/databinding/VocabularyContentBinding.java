/*
 * Wraps the view tree of the vocabulary_content layout, exposing a LinearLayout root and
 * twenty-four typed child views as public final fields. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or pass an already-inflated tree
 * straight to bind. bind looks up every required child by ID in a fixed order and calls the
 * private constructor only after all of them are found, so every field is non-null on any instance
 * that exists. A missing view stops binding with a NullPointerException naming the first absent
 * ID.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.widget.SegmentedRadioGroup;

public final class VocabularyContentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out through getRoot. bind casts whatever view
   * it receives to LinearLayout only after all child lookups succeed, so a tree with another root
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final Button difficult;

  @NonNull
  public final TextView example;

  @NonNull
  public final Button know;

  @NonNull
  public final RelativeLayout left;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final SegmentedRadioGroup mode;

  @NonNull
  public final TextView position;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RadioButton review;

  @NonNull
  public final RelativeLayout reviewContent;

  @NonNull
  public final RelativeLayout right;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final Button soEasy;

  @NonNull
  public final RadioButton study;

  @NonNull
  public final LinearLayout studyContent;

  @NonNull
  public final TextView titleInfo;

  @NonNull
  public final TextView word;

  @NonNull
  public final ImageView wordAdd;

  @NonNull
  public final ImageView wordAdd2;

  @NonNull
  public final TextView wordDef;

  @NonNull
  public final TextView wordKey;

  @NonNull
  public final TextView wordPron;

  @NonNull
  public final ImageView wordSpeaker;

  /**
   * Private so that instances come only from bind, which supplies each argument after confirming
   * it is non-null; the body just stores the references without checking them again.
   */
  private VocabularyContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull Button difficult, @NonNull TextView example, @NonNull Button know,
      @NonNull RelativeLayout left, @NonNull ImageView leftImg, @NonNull SegmentedRadioGroup mode,
      @NonNull TextView position, @NonNull RelativeLayout r1, @NonNull RadioButton review,
      @NonNull RelativeLayout reviewContent, @NonNull RelativeLayout right,
      @NonNull ImageView rightImg, @NonNull Button soEasy, @NonNull RadioButton study,
      @NonNull LinearLayout studyContent, @NonNull TextView titleInfo, @NonNull TextView word,
      @NonNull ImageView wordAdd, @NonNull ImageView wordAdd2, @NonNull TextView wordDef,
      @NonNull TextView wordKey, @NonNull TextView wordPron, @NonNull ImageView wordSpeaker) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.difficult = difficult;
    this.example = example;
    this.know = know;
    this.left = left;
    this.leftImg = leftImg;
    this.mode = mode;
    this.position = position;
    this.r1 = r1;
    this.review = review;
    this.reviewContent = reviewContent;
    this.right = right;
    this.rightImg = rightImg;
    this.soEasy = soEasy;
    this.study = study;
    this.studyContent = studyContent;
    this.titleInfo = titleInfo;
    this.word = word;
    this.wordAdd = wordAdd;
    this.wordAdd2 = wordAdd2;
    this.wordDef = wordDef;
    this.wordKey = wordKey;
    this.wordPron = wordPron;
    this.wordSpeaker = wordSpeaker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the very view passed to bind, so a caller that inflated without attaching must add
    // this view, not one of the children, to its hierarchy.
    return rootView;
  }

  @NonNull
  public static VocabularyContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root receives no layout parameters from a
    // container; use the three-argument form when the target parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VocabularyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent, which is the view bind needs; a non-null parent still supplies layout parameters for
    // that root.
    View root = inflater.inflate(R.layout.vocabulary_content, parent, false);
    // Attachment is done by hand after inflation; passing true with a null parent reaches
    // parent.addView and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabularyContentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the first ID that was not found; for
    // example, if word_def is absent the later IDs are never tried and id equals R.id.word_def.
    int id;
    // Each failed lookup breaks to the error path below, while success returns from inside the
    // block, so the code after the block runs only when a view is missing. The label shares its
    // name with a later String local, which Java allows because labels and variables live in
    // separate namespaces.
    missingId: {
      id = R.id.button_back;
      // findChildViewById returns null when no view with this ID is found under rootView; its
      // generic result is cast on assignment, so a view of an unrelated class with this ID throws
      // ClassCastException instead.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.difficult;
      Button difficult = ViewBindings.findChildViewById(rootView, id);
      if (difficult == null) {
        break missingId;
      }

      id = R.id.example;
      TextView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.know;
      Button know = ViewBindings.findChildViewById(rootView, id);
      if (know == null) {
        break missingId;
      }

      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.left_img;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.mode;
      SegmentedRadioGroup mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.review;
      RadioButton review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.review_content;
      RelativeLayout reviewContent = ViewBindings.findChildViewById(rootView, id);
      if (reviewContent == null) {
        break missingId;
      }

      id = R.id.right;
      RelativeLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.right_img;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.so_easy;
      Button soEasy = ViewBindings.findChildViewById(rootView, id);
      if (soEasy == null) {
        break missingId;
      }

      id = R.id.study;
      RadioButton study = ViewBindings.findChildViewById(rootView, id);
      if (study == null) {
        break missingId;
      }

      id = R.id.study_content;
      LinearLayout studyContent = ViewBindings.findChildViewById(rootView, id);
      if (studyContent == null) {
        break missingId;
      }

      id = R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      id = R.id.word_add;
      ImageView wordAdd = ViewBindings.findChildViewById(rootView, id);
      if (wordAdd == null) {
        break missingId;
      }

      id = R.id.word_add2;
      ImageView wordAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (wordAdd2 == null) {
        break missingId;
      }

      id = R.id.word_def;
      TextView wordDef = ViewBindings.findChildViewById(rootView, id);
      if (wordDef == null) {
        break missingId;
      }

      id = R.id.word_key;
      TextView wordKey = ViewBindings.findChildViewById(rootView, id);
      if (wordKey == null) {
        break missingId;
      }

      id = R.id.word_pron;
      TextView wordPron = ViewBindings.findChildViewById(rootView, id);
      if (wordPron == null) {
        break missingId;
      }

      id = R.id.word_speaker;
      ImageView wordSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (wordSpeaker == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. Arguments are positional and several
      // neighbours share a type, such as the three Buttons or the RelativeLayouts, so a swapped
      // pair would still compile but bind the wrong view to a field.
      return new VocabularyContentBinding((LinearLayout) rootView, buttonBack, difficult, example,
          know, left, leftImg, mode, position, r1, review, reviewContent, right, rightImg, soEasy,
          study, studyContent, titleInfo, word, wordAdd, wordAdd2, wordDef, wordKey, wordPron,
          wordSpeaker);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the failure
    // message is readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull contract of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
