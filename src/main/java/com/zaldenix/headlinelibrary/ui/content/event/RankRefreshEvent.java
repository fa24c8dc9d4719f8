package com.zaldenix.headlinelibrary.ui.content.event;

/**
 * Asks the rank list to load again.
 */
public class RankRefreshEvent {

}
