package com.yd.saas.base.interfaces;

/**
 * Handed in by the reward-video caller and passed on to the manager.
 */
public interface AdViewVideoCheckListener {
}
