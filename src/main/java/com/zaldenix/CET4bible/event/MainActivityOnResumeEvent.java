package com.zaldenix.CET4bible.event;

/**
 * 描述：MainActivity onResume部分
 */
public class MainActivityOnResumeEvent {
}
