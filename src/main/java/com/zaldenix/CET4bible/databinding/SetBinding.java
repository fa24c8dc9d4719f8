/*
 * Binds the set layout to twenty-six typed fields. bind looks up twenty-five of them by id as
 * descendants of the root, in a fixed order, and uses the root itself for the last. Both inflate
 * overloads end in bind, and the private constructor runs only once every lookup has succeeded, so
 * all fields are non-null. The first missing id stops the lookups and is named in a
 * NullPointerException. Ids come from the app's R class, except list, which uses the platform's
 * android.R.id.list.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;

public final class SetBinding implements ViewBinding {
  /**
   * The same object as backlayout; both come from casting the view handed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is set once in the constructor and is never null once bind returns.
   */
  @NonNull
  public final CheckBox CheckBoxDownload;

  @NonNull
  public final CheckBox CheckBoxPush;

  @NonNull
  public final RelativeLayout aboutBtn;

  /**
   * Not a separate child: bind assigns the root view here, so backlayout and getRoot() are the
   * same object.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final RelativeLayout btnDownload;

  @NonNull
  public final RelativeLayout btnPush;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final RelativeLayout clearPic;

  @NonNull
  public final RelativeLayout clearVideo;

  @NonNull
  public final TextView currLanguage;

  @NonNull
  public final RelativeLayout helpUseBtn;

  /**
   * Typed as plain View, so bind accepts any view class under id linexx.
   */
  @NonNull
  public final View linexx;

  /**
   * Bound through the platform id android.R.id.list rather than an id of the app.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final Button logout;

  @NonNull
  public final RelativeLayout nightMod;

  @NonNull
  public final TextView nightState;

  @NonNull
  public final TextView picSize;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout recommendBtn;

  @NonNull
  public final TextView savePath;

  @NonNull
  public final RelativeLayout savePathBtn;

  @NonNull
  public final RelativeLayout setLanguage;

  @NonNull
  public final RelativeLayout setRlUpdate;

  @NonNull
  public final RelativeLayout sleepMod;

  @NonNull
  public final TextView sleepState;

  @NonNull
  public final TextView soundSize;

  /**
   * Private: only bind calls it, passing views in field order.
   */
  private SetBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox CheckBoxDownload,
      @NonNull CheckBox CheckBoxPush, @NonNull RelativeLayout aboutBtn,
      @NonNull RelativeLayout backlayout, @NonNull RelativeLayout btnDownload,
      @NonNull RelativeLayout btnPush, @NonNull Button buttonBack, @NonNull RelativeLayout clearPic,
      @NonNull RelativeLayout clearVideo, @NonNull TextView currLanguage,
      @NonNull RelativeLayout helpUseBtn, @NonNull View linexx, @NonNull ListView list,
      @NonNull Button logout, @NonNull RelativeLayout nightMod, @NonNull TextView nightState,
      @NonNull TextView picSize, @NonNull RelativeLayout r1, @NonNull RelativeLayout recommendBtn,
      @NonNull TextView savePath, @NonNull RelativeLayout savePathBtn,
      @NonNull RelativeLayout setLanguage, @NonNull RelativeLayout setRlUpdate,
      @NonNull RelativeLayout sleepMod, @NonNull TextView sleepState, @NonNull TextView soundSize) {
    this.rootView = rootView;
    this.CheckBoxDownload = CheckBoxDownload;
    this.CheckBoxPush = CheckBoxPush;
    this.aboutBtn = aboutBtn;
    this.backlayout = backlayout;
    this.btnDownload = btnDownload;
    this.btnPush = btnPush;
    this.buttonBack = buttonBack;
    this.clearPic = clearPic;
    this.clearVideo = clearVideo;
    this.currLanguage = currLanguage;
    this.helpUseBtn = helpUseBtn;
    this.linexx = linexx;
    this.list = list;
    this.logout = logout;
    this.nightMod = nightMod;
    this.nightState = nightState;
    this.picSize = picSize;
    this.r1 = r1;
    this.recommendBtn = recommendBtn;
    this.savePath = savePath;
    this.savePathBtn = savePathBtn;
    this.setLanguage = setLanguage;
    this.setRlUpdate = setRlUpdate;
    this.sleepMod = sleepMod;
    this.sleepState = sleepState;
    this.soundSize = soundSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is returned detached and without container layout params.
   */
  @NonNull
  public static SetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind needs. The parent only
    // supplies layout params, and attaching, which needs a non-null parent, is done by addView.
    View root = inflater.inflate(R.layout.set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of the set layout; lookups search only its
   * descendants.
   */
  @NonNull
  public static SetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set to that view's id and skips the rest. The order
    // here decides which id is named when several are missing, e.g. CheckBox_Download is reported
    // before about_btn.
    missingId: {
      id = R.id.CheckBox_Download;
      CheckBox CheckBoxDownload = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxDownload == null) {
        break missingId;
      }

      id = R.id.CheckBox_Push;
      CheckBox CheckBoxPush = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxPush == null) {
        break missingId;
      }

      id = R.id.about_btn;
      RelativeLayout aboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtn == null) {
        break missingId;
      }

      // backlayout is the root itself, not a descendant. Since findChildViewById never matches the
      // view it starts from, the root is cast rather than looked up, and no id is set or checked
      // for it. A root that is not a RelativeLayout throws ClassCastException here, after only
      // three lookups.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.btn_download;
      RelativeLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_push;
      RelativeLayout btnPush = ViewBindings.findChildViewById(rootView, id);
      if (btnPush == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.clear_pic;
      RelativeLayout clearPic = ViewBindings.findChildViewById(rootView, id);
      if (clearPic == null) {
        break missingId;
      }

      id = R.id.clear_video;
      RelativeLayout clearVideo = ViewBindings.findChildViewById(rootView, id);
      if (clearVideo == null) {
        break missingId;
      }

      id = R.id.curr_language;
      TextView currLanguage = ViewBindings.findChildViewById(rootView, id);
      if (currLanguage == null) {
        break missingId;
      }

      id = R.id.help_use_btn;
      RelativeLayout helpUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpUseBtn == null) {
        break missingId;
      }

      id = R.id.linexx;
      View linexx = ViewBindings.findChildViewById(rootView, id);
      if (linexx == null) {
        break missingId;
      }

      // If this view is absent, the exception names android:id/list rather than an id in the app's
      // package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.night_mod;
      RelativeLayout nightMod = ViewBindings.findChildViewById(rootView, id);
      if (nightMod == null) {
        break missingId;
      }

      id = R.id.night_state;
      TextView nightState = ViewBindings.findChildViewById(rootView, id);
      if (nightState == null) {
        break missingId;
      }

      id = R.id.picSize;
      TextView picSize = ViewBindings.findChildViewById(rootView, id);
      if (picSize == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.recommend_btn;
      RelativeLayout recommendBtn = ViewBindings.findChildViewById(rootView, id);
      if (recommendBtn == null) {
        break missingId;
      }

      id = R.id.save_path;
      TextView savePath = ViewBindings.findChildViewById(rootView, id);
      if (savePath == null) {
        break missingId;
      }

      id = R.id.save_path_btn;
      RelativeLayout savePathBtn = ViewBindings.findChildViewById(rootView, id);
      if (savePathBtn == null) {
        break missingId;
      }

      id = R.id.set_language;
      RelativeLayout setLanguage = ViewBindings.findChildViewById(rootView, id);
      if (setLanguage == null) {
        break missingId;
      }

      id = R.id.set_rl_update;
      RelativeLayout setRlUpdate = ViewBindings.findChildViewById(rootView, id);
      if (setRlUpdate == null) {
        break missingId;
      }

      id = R.id.sleep_mod;
      RelativeLayout sleepMod = ViewBindings.findChildViewById(rootView, id);
      if (sleepMod == null) {
        break missingId;
      }

      id = R.id.sleep_state;
      TextView sleepState = ViewBindings.findChildViewById(rootView, id);
      if (sleepState == null) {
        break missingId;
      }

      id = R.id.soundSize;
      TextView soundSize = ViewBindings.findChildViewById(rootView, id);
      if (soundSize == null) {
        break missingId;
      }

      // rootView is cast again, giving the same object already held in backlayout, so the
      // constructor receives it twice.
      return new SetBinding((RelativeLayout) rootView, CheckBoxDownload, CheckBoxPush, aboutBtn,
          backlayout, btnDownload, btnPush, buttonBack, clearPic, clearVideo, currLanguage,
          helpUseBtn, linexx, list, logout, nightMod, nightState, picSize, r1, recommendBtn,
          savePath, savePathBtn, setLanguage, setRlUpdate, sleepMod, sleepState, soundSize);
    }
    // Converts the failing id into package:id/name form for the message, e.g. ending in
    // id/sleep_state when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
