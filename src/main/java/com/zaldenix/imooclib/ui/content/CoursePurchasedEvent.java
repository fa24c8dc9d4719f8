package com.zaldenix.imooclib.ui.content;

/**
 * Posted by the host on InfoBus.BUS once it has been paid for the pack.
 */
public class CoursePurchasedEvent {
}
