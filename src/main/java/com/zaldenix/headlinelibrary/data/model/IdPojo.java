package com.zaldenix.headlinelibrary.data.model;

/**
 * An item with an id, which paging continues from.
 */
public interface IdPojo {
    /**
     * The id is returned as text, even where it is numeric.
     */
    String getId();
}
