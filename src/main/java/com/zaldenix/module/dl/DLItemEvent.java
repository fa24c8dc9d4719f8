package com.zaldenix.module.dl;

import java.util.List;

/**
 * Posted when a downloaded item is tapped: the whole list and the tapped position.
 */
public class DLItemEvent {
    /**
     * The list is passed as is; position indexes into it.
     */
    public final List<BasicDLPart> items;
    public final int position;

    public DLItemEvent(List<BasicDLPart> items, int position) {
        this.items = items;
        this.position = position;
    }
}
