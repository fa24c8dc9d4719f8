/*
 * Event carrying one type string, passed in through the constructor.
 */
package com.zaldenix.CET4bible.event;

/**
 * 描述：首页微课点击后发出的Event
 */
public class MainMicroClassEvent {
    public MainMicroClassEvent(String type) {
        this.type = type;
    }

    public String type;
}
