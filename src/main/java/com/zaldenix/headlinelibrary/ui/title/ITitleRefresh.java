package com.zaldenix.headlinelibrary.ui.title;

/**
 * A title screen that its host can ask to load its content again.
 */
public interface ITitleRefresh {
    /**
     * Called by the host when the title content should load again.
     */
    void refreshTitleContent();
}
