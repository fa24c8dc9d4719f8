/*
 * Records where and how a user touched an ad view so the numbers can be put into tracking URLs.
 * getViewDisplayInfo stores the view, measures its size and screen position after layout, and
 * attaches a TouchListener to it and to every descendant. Each touch down and up is then turned
 * into view-relative pixels and density-independent units. Shake or turn readings can be attached
 * only for matching click types. Setting the click type, a shake or turn reading, or a new touch
 * down first clears the earlier readings.
 */
package com.youdao.sdk.nativeads;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.ClientMetadata;

/**
 * 位置相关指标，加速计测量.
 */
public class ClickDetailInfo {

  /**
   * Marks coordinates that no touch has set yet; applied only for click types 1, 5 and 6.
   */
  private static final int DEFAULT_COORDINATE_VALUE = -999;

  private String clickType;
  int clickDownX;
  int clickDownY;
  int clickUpX;
  int clickUpY;
  int width; // 物理宽度
  int height;
  int clickDownXLogic;
  int clickDownYLogic;
  int clickUpXLogic;
  int clickUpYLogic;
  int widthLogic; // 逻辑宽度
  int heightLogic;

  private AdShakeData shakeData;
  private AdTurnData turnData;
  View adView;
  int top;
  int left;
  String callback; // 回传数据

  public ClickDetailInfo(String clickType) {
    setClickType(clickType);
  }

  private void setOnTouchListener(View v, View.OnTouchListener event) {
    if (v != null) {
      v.setOnTouchListener(event);
      if (v instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
          setOnTouchListener(((ViewGroup) v).getChildAt(i), event);
        }
      }
    }
  }

  /**
   * Clears any shake and turn reading on every call. For click types 1, 5 and 6 it also resets all
   * eight coordinates to -999, so a URL built before a touch reports -999 rather than old
   * positions. Other types keep their last coordinates.
   */
  private void setClickInfoDefaultValue() {
    if ("1".equals(clickType) || "5".equals(clickType) || "6".equals(clickType)) {
      clickDownX = DEFAULT_COORDINATE_VALUE;
      clickDownY = DEFAULT_COORDINATE_VALUE;
      clickUpX = DEFAULT_COORDINATE_VALUE;
      clickUpY = DEFAULT_COORDINATE_VALUE;
      clickDownXLogic = DEFAULT_COORDINATE_VALUE;
      clickDownYLogic = DEFAULT_COORDINATE_VALUE;
      clickUpXLogic = DEFAULT_COORDINATE_VALUE;
      clickUpYLogic = DEFAULT_COORDINATE_VALUE;
    }
    shakeData = null;
    turnData = null;
  }

  /**
   * Maps the click type to the __sld__ code: null or empty gives 0; 1 gives 2 with shake data and
   * 0 without; 2 gives 1; 5 gives 5 with turn data and 0 without; any other value, 6 included, is
   * returned unchanged.
   */
  public String clickTypeToSLD() {
    if (TextUtils.isEmpty(clickType)) {
      return "0";
    } else if (clickType.equals("1")) {
      if (shakeData == null) {
        return "0";
      } else {
        return "2";
      }
    } else if (clickType.equals("2")) {
      return "1";
    } else if (clickType.equals("5")) {
      if (turnData == null) {
        return "0";
      } else {
        return clickType;
      }
    }
    return clickType;
  }

  public void destroy() {
    adView = null;
  }


  public AdShakeData getShakeData() {
    return shakeData;
  }

  public AdTurnData getTurnData() {
    return turnData;
  }

  /**
   * Size and position are read inside post so they are taken after the view has been laid out;
   * read directly, width and height could still be 0.
   */
  public void getViewDisplayInfo(final View v) {
    if (v != null) {
      adView = v;
      v.post(() -> {
        setDisplayArea(v.getWidth(), v.getHeight());
        getViewLocation();
      });
      // Installed on every descendant as well, so the touch is recorded whichever child receives
      // it.
      setOnTouchListener(v, new TouchListener());
    }
  }

  /**
   * Stores the view's top-left screen position in left and top. With no view, or if the lookup
   * throws, the previous values stay (0 before the first success).
   */
  public void getViewLocation() {
    try {
      if (adView != null) {
        int[] location = new int[2];
        adView.getLocationOnScreen(location);
        left = location[0];
        top = location[1];
      }
    } catch (Exception e) {
      // ignore
    }
  }

  public void setClickType(String clickType) {
    this.clickType = clickType;
    setClickInfoDefaultValue();
  }

  /**
   * Logical size is pixels divided by screen density, truncated: 1080 px at density 3.0 gives 360.
   */
  public void setDisplayArea(int width, int height) {
    this.width = width;
    widthLogic = (int) (width / ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getDensity());
    this.height = height;
    heightLogic = (int) (height / ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getDensity());
  }

  /**
   * Clears earlier readings, then refreshes the view position so the point is relative to where
   * the view is now. Example: rawX 500, left 100 and density 2.0 give clickDownX 400 and
   * clickDownXLogic 200. A touch left of the view gives a negative value.
   */
  public void setDownData(int x, int y) {
    setClickInfoDefaultValue();
    getViewLocation();
    clickDownX = x - left;
    clickDownY = y - top;
    clickDownXLogic = (int) (clickDownX /  ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getDensity());
    clickDownYLogic = (int) (clickDownY /  ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getDensity());
  }

  /**
   * Ignored unless the click type is 1. The reset runs before the assignment, because resetting
   * afterwards would clear the new reading.
   */
  public void setShakeData(AdShakeData shakeData) {
    if ("1".equals(clickType)) {
      setClickInfoDefaultValue();
      this.shakeData = shakeData;
    }
  }

  /**
   * Accepted only for click types 5 and 6, with the same reset-then-assign order.
   */
  public void setTurnData(AdTurnData turnData) {
    if ("5".equals(clickType) || "6".equals(clickType)) {
      setClickInfoDefaultValue();
      this.turnData = turnData;
    }
  }

  /**
   * Unlike setDownData, this neither clears readings nor refreshes the position, so it uses left
   * and top from the matching down event.
   */
  public void setUpData(int x, int y) {
    clickUpX = x - left;
    clickUpY = y - top;
    clickUpXLogic = (int) (clickUpX /  ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getDensity());
    clickUpYLogic = (int) (clickUpY /  ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getDensity());
  }

  public static class AdShakeData {
    int shakeX;
    int shakeY;
    int shakeZ;

    public AdShakeData(float maxAccelerationX, float maxAccelerationY, float maxAccelerationZ) {
      // Stored as hundredths rounded to int: 9.81 becomes 981.
      this.shakeX = Math.round(maxAccelerationX * 100);
      this.shakeY = Math.round(maxAccelerationY * 100);
      this.shakeZ = Math.round(maxAccelerationZ * 100);
    }
  }

  public static class AdTurnData {
    long turnX;
    long turnY;
    long turnZ;
    long turnTime;

    public AdTurnData(double[] mAngleZ, long turnTime) {
      // With fewer than three angles every field, turnTime included, stays 0. Angles round to
      // whole numbers, so 12.5 becomes 13.
      if (mAngleZ.length < 3) {
        return;
      }
      this.turnX = Math.round(mAngleZ[0]);
      this.turnY = Math.round(mAngleZ[1]);
      this.turnZ = Math.round(mAngleZ[2]);
      this.turnTime = turnTime;
    }
  }

  public class TouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // ACTION_MASK strips the pointer-index bits before comparing. Only the first finger down and
      // the last finger up are recorded, in raw screen coordinates.
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 手指压下屏幕
        case MotionEvent.ACTION_DOWN:
          setDownData(Math.round(event.getRawX()), Math.round(event.getRawY()));
          break;
        // 手指离开屏幕
        case MotionEvent.ACTION_UP:
          setUpData(Math.round(event.getRawX()), Math.round(event.getRawY()));
          break;
        default:
          break;
      }
      // Returning false leaves the event unconsumed, so the view's own click handling still runs.
      return false;
    }
  }
}
