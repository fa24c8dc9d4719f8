package com.zaldenix.CET4bible.event;

/**
 * 描述：等级改变事件
 */
public class JPLevelChangeEvent {
}
