/*
 * Lists four abnormal behaviour kinds, each mapped to a fixed integer code from 1 to 4.
 */
package com.youdao.sdk.nativeads;

public enum AbnormalBehaviorType {

  CLICK(1), // 异常点击
  SHOW(2),  // 异常展示
  LOAD(3),  // 异常加载
  QUICK_APP(4); // 快应用

  private final int value;

  AbnormalBehaviorType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
