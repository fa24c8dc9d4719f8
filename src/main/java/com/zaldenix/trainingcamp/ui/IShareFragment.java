/*
 * Single-method contract letting a caller ask a fragment to share.
 */
package com.zaldenix.trainingcamp.ui;

interface IShareFragment {
    void share();
}
