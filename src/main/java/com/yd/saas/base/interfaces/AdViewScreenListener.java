/*
 * Screen callbacks add nothing beyond the shared failure report.
 */
package com.yd.saas.base.interfaces;

public interface AdViewScreenListener extends AdViewListener {
}
