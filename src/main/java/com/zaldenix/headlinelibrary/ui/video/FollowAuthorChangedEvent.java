package com.zaldenix.headlinelibrary.ui.video;

/**
 * Posted when the user followed or unfollowed an author.
 */
public class FollowAuthorChangedEvent {

}
