package com.zaldenix.CET4bible.event;

/**
 * 描述：Drawlayout点击后发出的Event
 */
public class StartMicroClassEvent {
}
