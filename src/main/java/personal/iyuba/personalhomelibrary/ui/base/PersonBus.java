package personal.iyuba.personalhomelibrary.ui.base;

import org.greenrobot.eventbus.EventBus;

/** The module's own event bus, for events between its screens. */
public class PersonBus {
    /**
     * This bus is separate from EventBus.getDefault(), so subscribers of the default bus never see
     * these events.
     */
    public static final EventBus BUS = new EventBus();
}
