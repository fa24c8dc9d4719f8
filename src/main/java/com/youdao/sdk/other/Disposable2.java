/*
 * Lifecycle contract declaring a start and a destroy operation for implementers.
 */
package com.youdao.sdk.other;

public interface Disposable2 {
    void start();
    void destroy();
}
