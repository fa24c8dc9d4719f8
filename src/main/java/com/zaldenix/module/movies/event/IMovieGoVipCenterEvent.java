package com.zaldenix.module.movies.event;

/**
 * Posted when a user who is not VIP asks for a VIP feature (downloads); the app opens its VIP path.
 */
public class IMovieGoVipCenterEvent {
}
