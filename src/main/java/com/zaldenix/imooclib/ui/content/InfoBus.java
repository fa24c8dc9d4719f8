package com.zaldenix.imooclib.ui.content;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus between the pack page and its tabs.
 */
public class InfoBus {
    /**
     * A bus of its own, separate from EventBus.getDefault(), so these events reach only its
     * registrants.
     */
    public static final EventBus BUS = new EventBus();
}
