/*
 * Binds one sentence row of a read-and-evaluate list: inflate builds it from its layout and bind
 * resolves thirteen views by id under a LinearLayout root. The views are an English label, a
 * Chinese text, a result text, play, record, collect and send controls, three RoundProgressBars
 * and a separator. Each is held in a public final field that the private constructor sets once.
 * bind checks the ids in constructor order and throws NullPointerException naming the first absent
 * one, so a returned holder has every view.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.zaldenix.core.widget.RoundProgressBar;
import com.lid.lib.LabelTextView;

public final class ItemReadEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout linearTextContainer;

  @NonNull
  public final LabelTextView senEn;

  @NonNull
  public final RoundProgressBar senIRead;

  @NonNull
  public final RoundProgressBar senPlay;

  @NonNull
  public final FrameLayout senReadButton;

  @NonNull
  public final ImageView senReadCollect;

  @NonNull
  public final ImageView senReadPlay;

  @NonNull
  public final RoundProgressBar senReadPlaying;

  @NonNull
  public final TextView senReadResult;

  @NonNull
  public final ImageView senReadSend;

  @NonNull
  public final TextView senZh;

  @NonNull
  public final View sepLine;

  /**
   * Reached only from bind once all thirteen lookups have succeeded.
   */
  private ItemReadEvaluateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull LinearLayout linearTextContainer,
      @NonNull LabelTextView senEn, @NonNull RoundProgressBar senIRead,
      @NonNull RoundProgressBar senPlay, @NonNull FrameLayout senReadButton,
      @NonNull ImageView senReadCollect, @NonNull ImageView senReadPlay,
      @NonNull RoundProgressBar senReadPlaying, @NonNull TextView senReadResult,
      @NonNull ImageView senReadSend, @NonNull TextView senZh, @NonNull View sepLine) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.linearTextContainer = linearTextContainer;
    this.senEn = senEn;
    this.senIRead = senIRead;
    this.senPlay = senPlay;
    this.senReadButton = senReadButton;
    this.senReadCollect = senReadCollect;
    this.senReadPlay = senReadPlay;
    this.senReadPlaying = senReadPlaying;
    this.senReadResult = senReadResult;
    this.senReadSend = senReadSend;
    this.senZh = senZh;
    this.sepLine = sepLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout parameters from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The branch below adds the row itself and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_read_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadEvaluateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Thirteen lookups run in sequence. If sen_read_playing is the first absent id, the eight
    // before it are found, then id is left at R.id.sen_read_playing, and the result, send, Chinese
    // text and separator views are never searched.
    missingId: {
      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.linear_text_container;
      LinearLayout linearTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearTextContainer == null) {
        break missingId;
      }

      id = R.id.sen_en;
      // A view with this id that is not a LabelTextView fails with ClassCastException at this
      // assignment.
      LabelTextView senEn = ViewBindings.findChildViewById(rootView, id);
      if (senEn == null) {
        break missingId;
      }

      id = R.id.sen_i_read;
      // This and two later lookups each expect a RoundProgressBar; each id must resolve to that
      // type, or its assignment throws ClassCastException.
      RoundProgressBar senIRead = ViewBindings.findChildViewById(rootView, id);
      if (senIRead == null) {
        break missingId;
      }

      id = R.id.sen_play;
      RoundProgressBar senPlay = ViewBindings.findChildViewById(rootView, id);
      if (senPlay == null) {
        break missingId;
      }

      id = R.id.sen_read_button;
      FrameLayout senReadButton = ViewBindings.findChildViewById(rootView, id);
      if (senReadButton == null) {
        break missingId;
      }

      id = R.id.sen_read_collect;
      ImageView senReadCollect = ViewBindings.findChildViewById(rootView, id);
      if (senReadCollect == null) {
        break missingId;
      }

      id = R.id.sen_read_play;
      ImageView senReadPlay = ViewBindings.findChildViewById(rootView, id);
      if (senReadPlay == null) {
        break missingId;
      }

      id = R.id.sen_read_playing;
      RoundProgressBar senReadPlaying = ViewBindings.findChildViewById(rootView, id);
      if (senReadPlaying == null) {
        break missingId;
      }

      id = R.id.sen_read_result;
      TextView senReadResult = ViewBindings.findChildViewById(rootView, id);
      if (senReadResult == null) {
        break missingId;
      }

      id = R.id.sen_read_send;
      ImageView senReadSend = ViewBindings.findChildViewById(rootView, id);
      if (senReadSend == null) {
        break missingId;
      }

      id = R.id.sen_zh;
      TextView senZh = ViewBindings.findChildViewById(rootView, id);
      if (senZh == null) {
        break missingId;
      }

      id = R.id.sep_line;
      // sepLine is typed as plain View, so any view with this id satisfies it; only its absence
      // stops the bind.
      View sepLine = ViewBindings.findChildViewById(rootView, id);
      if (sepLine == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemReadEvaluateBinding((LinearLayout) rootView, bottomView, linearTextContainer,
          senEn, senIRead, senPlay, senReadButton, senReadCollect, senReadPlay, senReadPlaying,
          senReadResult, senReadSend, senZh, sepLine);
    }
    // The resource name is looked up only on failure, after the id of the first missing view has
    // been kept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
