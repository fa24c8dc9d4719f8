/*
 * Holds, for the whole process, the ids of the authors the user follows; the follow list screen
 * fills it, and a logout empties it. The list is shared by reference through the getter and
 * setter. It reacts to LogoutEvent only after registerSelfToEventBus has run, and repeat calls are
 * harmless because that method registers only when not yet registered.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.module.user.LogoutEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class FollowDataHolder {

    private static final FollowDataHolder sInstance = new FollowDataHolder();

    public static FollowDataHolder getInstance() {
        return sInstance;
    }

    private FollowDataHolder() {

    }

    private ArrayList<String> followAuthorIds = new ArrayList<>();

    /**
     * Stores the caller's list itself, so clear() later empties that same list.
     */
    public void setFollowAuthorIds(ArrayList<String> followAuthorIds) {
        this.followAuthorIds = followAuthorIds;
    }

    public ArrayList<String> getFollowAuthorIds() {
        return followAuthorIds;
    }

    public void clear() {
        followAuthorIds.clear();
    }

    public boolean isEmpty() {
        return followAuthorIds.isEmpty();
    }

    public void registerSelfToEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {
        Timber.i("on LogoutEvent, clear followAuthorIds");
        clear();
    }
}
